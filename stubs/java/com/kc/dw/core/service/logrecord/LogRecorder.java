// Stand-in for the aggregation SDK's event log (com.kc): each event of a delegate (type, key, its adapter and
// state) is written to logcat, and its time kept in the ad's append info; the real SDK uploads them, the stand-in
// does not.
package com.kc.dw.core.service.logrecord;

import com.kc.dw.core.loader.AdDelegate;
import com.kc.dw.core.utils.LogUtil;

public class LogRecorder {
    public static void record(int type, String key, AdDelegate loader) {
        record(type, key, loader, null);
    }

    public static void record(int type, String key, AdDelegate loader, int code, String msg) {
        record(type, key, loader, code + " " + msg);
    }

    public static void record(int type, String key, AdDelegate loader, Object state) {
        String line = type + " " + key + " " + (loader == null ? "-" : loader.getClass().getSimpleName())
                + (state == null ? "" : " " + state);
        LogUtil.d("LogRecorder", line);
        if (loader != null && loader.getSdkAdInfo() != null && loader.getSdkAdInfo().getAppendInfo() != null) {
            loader.getSdkAdInfo().getAppendInfo().getEventTimes(LogEventKeys.keyOf(loader.getSdkAdInfo())).put(key, System.currentTimeMillis());
        }
    }
}
