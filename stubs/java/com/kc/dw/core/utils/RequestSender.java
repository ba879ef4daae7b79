// Stand-in for the aggregation SDK's request-report sender (com.kc): the URL is logged, not sent.
package com.kc.dw.core.utils;

import android.content.Context;

import com.kc.dw.ad.interstitial.UrlReporter;

public class RequestSender {
    public static void send(Context context, String url, DefaultRequestCallback callback) {
        UrlReporter.report(context, url);
    }
}
