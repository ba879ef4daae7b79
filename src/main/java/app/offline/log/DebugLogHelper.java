package app.offline.log;

import android.util.Log;

import app.offline.OfflineManager;

import com.obdatix.offline.info.ReportLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The engine's logger: writes to logcat and, while a debug view listens, to that view too. In debug
 * mode the lines logged while no view listens are kept (the last 200) for the next view to show.
 */
public class DebugLogHelper {
    public static final int MAX_TEMP_LOGS = 200;

    public static volatile OfflineLogSink debugLogger;

    private static final List<String> tempLogs = new ArrayList<>();

    public static final OfflineLogSink LOGGER = new OfflineLogSink() {
        @Override
        public void log(String level, String tag, String msg) {
            int priority = "E".equals(level) ? Log.ERROR : "I".equals(level) ? Log.INFO : Log.DEBUG;
            Log.println(priority, tag == null ? "offline" : tag, String.valueOf(msg));
            OfflineLogSink sink = debugLogger;
            if (sink != null) {
                sink.log(level, tag, msg);
            } else if (OfflineManager.getInstance().isDebug()) {
                synchronized (tempLogs) {
                    tempLogs.add(line(level, tag, msg));
                    if (tempLogs.size() > MAX_TEMP_LOGS) {
                        tempLogs.remove(0);
                    }
                }
            }
        }
    };

    /**
     * One log line as a debug view shows it.
     */
    public static String line(String level, String tag, String msg) {
        return level + "/" + tag + ": " + msg;
    }

    public static void setDebugLogger(OfflineLogSink sink) {
        debugLogger = sink;
    }

    public static List<String> getTempLogs() {
        synchronized (tempLogs) {
            return new ArrayList<>(tempLogs);
        }
    }

    public static void resetTempLogs() {
        synchronized (tempLogs) {
            tempLogs.clear();
        }
    }

    public static void d(String tag, String msg) {
        LOGGER.log("D", tag, msg);
    }

    public static void reportLog(ReportLog reportLog) {
        LOGGER.log("I", "report", String.valueOf(reportLog));
    }
}
