// Stand-in for the aggregation SDK's event-URL sender (com.kc): the URL goes to the tracking-URL log.
package com.kc.dw.core.utils;

import com.kc.dw.ad.interstitial.UrlReporter;

public class EventUrlReporter {
    public static void report(String url) {
        UrlReporter.report(null, url);
    }
}
