package app.offline.log;

import android.util.Log;

import app.offline.OfflineManager;
import app.offline.OfflineParams;
import app.offline.monitor.core.MonitorCallback;

import com.obdatix.offline.info.ReportLog;

/**
 * Log and report entry of the offline web engine: lines go to the logger and reports to the monitor
 * that OfflineParams carries; before the engine is set up both go to logcat.
 */
public class AdLogger {

    public static void d(String tag, String msg) {
        log("D", tag, msg);
    }

    public static void i(String tag, String msg) {
        log("I", tag, msg);
    }

    public static void e(String tag, String msg) {
        log("E", tag, msg);
    }

    public static void e(String tag, Throwable throwable) {
        log("E", tag, Log.getStackTraceString(throwable));
    }

    public static ReportLog newLog(String type) {
        return new ReportLog(type);
    }

    /**
     * A line of a page's trace.
     */
    public static ReportLog newLog(String traceId, String msg) {
        return new ReportLog("TraceLog").traceId(traceId).appendMsg(msg);
    }

    public static ReportLog newLog(String traceId, String msg, String extra) {
        return newLog(traceId, msg).append("extra", extra);
    }

    public static void report(ReportLog reportLog) {
        OfflineParams params = OfflineManager.getInstance().getParams();
        MonitorCallback monitor = params == null ? null : params.getMonitor();
        if (monitor != null) {
            monitor.report(reportLog.getType(), reportLog);
        } else {
            log("I", "report", String.valueOf(reportLog));
        }
    }

    private static void log(String level, String tag, String msg) {
        OfflineParams params = OfflineManager.getInstance().getParams();
        OfflineLogSink logger = params == null ? null : params.getLogger();
        if (logger != null) {
            logger.log(level, tag, msg);
        } else {
            DebugLogHelper.LOGGER.log(level, tag, msg);
        }
    }
}
