// Stand-in for the aggregation SDK's exposure helper (com.kc): fills the time macro of a tracking URL and
// notes the view an exposure was counted on.
package com.kc.dw.core.utils;

import android.view.View;

import com.kc.dw.core.domain.SdkAdInfo;

public class ExposureHelper {
    public static final String TIME_MACRO = "__TS__";

    public static String buildReportUrl(String url) {
        return url == null ? null : url.replace(TIME_MACRO, String.valueOf(System.currentTimeMillis()));
    }

    public static void bindExposureView(SdkAdInfo sdkAdInfo, View view) {
        LogUtil.d("ExposureHelper", "exposure of " + sdkAdInfo.getPid() + " on " + view);
    }
}
