// Stand-in for the aggregation SDK's click-URL formatter (com.kc): fills the time macro of a click URL.
package com.kc.dw.core.utils;

public class ClickUrlFormatter {
    public static String format(String url, Object ad) {
        return ExposureHelper.buildReportUrl(url);
    }
}
