package app.offline.log;

/**
 * Receives the offline engine's log lines; level is "D", "I" or "E".
 */
public interface OfflineLogSink {
    void log(String level, String tag, String msg);
}
