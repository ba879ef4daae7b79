package app.offline.log;

import android.util.Log;

import com.obdatix.offline.info.ReportLog;

/**
 * The engine's logger: writes to logcat and, while a debug view listens, to that view too.
 */
public class DebugLogHelper {
    public static volatile OfflineLogSink debugLogger;

    public static final OfflineLogSink LOGGER = new OfflineLogSink() {
        @Override
        public void log(String level, String tag, String msg) {
            int priority = "E".equals(level) ? Log.ERROR : "I".equals(level) ? Log.INFO : Log.DEBUG;
            Log.println(priority, tag == null ? "offline" : tag, String.valueOf(msg));
            OfflineLogSink sink = debugLogger;
            if (sink != null) {
                sink.log(level, tag, msg);
            }
        }
    };

    public static void setDebugLogger(OfflineLogSink sink) {
        debugLogger = sink;
    }

    public static void d(String tag, String msg) {
        LOGGER.log("D", tag, msg);
    }

    public static void reportLog(ReportLog reportLog) {
        LOGGER.log("I", "report", String.valueOf(reportLog));
    }
}
