// Stand-in for the aggregation SDK's tracking-URL sender (com.kc): each URL is logged and kept, not sent.
package com.kc.dw.ad.interstitial;

import android.content.Context;
import android.text.TextUtils;

import com.kc.dw.core.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UrlReporter {
    public static final List<String> reported = Collections.synchronizedList(new ArrayList<>());

    public static void report(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        reported.add(url);
        LogUtil.d("UrlReporter", "report " + url);
    }
}
