package app.base.jsbridge.report;

import app.offline.OfflineManager;
import app.offline.log.AdLogger;

/**
 * Logs and reports of the JS bridge, through the offline web engine's logger; debug lines only
 * while the engine runs in debug mode.
 */
public class BridgeReporter {
    public static final String TAG = "JsBridge";

    public static boolean canLog() {
        return OfflineManager.getInstance().isDebug();
    }

    public static void logD(String traceId, String msg) {
        if (canLog()) {
            AdLogger.d(TAG, traceId == null ? msg : traceId + " " + msg);
        }
    }

    public static void reportLog(String traceId, String type, String msg) {
        AdLogger.report(AdLogger.newLog(type).traceId(traceId).appendMsg(msg));
    }

    public static void reportError(String traceId, String msg) {
        reportError(traceId, "JsBridgeError", msg);
    }

    public static void reportError(String traceId, String type, String msg) {
        AdLogger.e(TAG, type + ": " + msg);
        AdLogger.report(AdLogger.newLog(type).traceId(traceId).appendMsg(msg).appendLevel(1));
    }

    public static void reportNotFoundBridge(String traceId, String msg) {
        reportError(traceId, "BridgeNotFound", msg);
    }
}
