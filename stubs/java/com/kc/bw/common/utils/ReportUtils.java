// Stand-in for the bidding SDK's error reporter (com.kc.bw): the report is logged, not sent.
package com.kc.bw.common.utils;

import android.content.Context;
import android.util.Log;

public class ReportUtils {
    public static void exReport(Context context, int code, String msg, String detail) {
        Log.w("ReportUtils", "error report " + code + " " + msg + " " + detail);
    }
}
