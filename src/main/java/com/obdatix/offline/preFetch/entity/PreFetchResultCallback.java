/*
 * Pairs a JS bridge callback with the WebView trace info it belongs to.
 */
package com.obdatix.offline.preFetch.entity;

import app.offline.core.trace.WebViewTraceInfo;
import com.github.lzyzsd.jsbridge.CallBackFunction;

public class PreFetchResultCallback {
    public CallBackFunction callBackFunction;

    public WebViewTraceInfo webViewTraceInfo;
}
