package com.obdatix.offline.preFetch.entity;

import app.offline.core.trace.WebViewTraceInfo;
import app.web.bridge.core.CallBackFunction;

/**
 * Pairs a bridge callback with the trace info of its WebView.
 */
public class PreFetchResultCallback {
    public CallBackFunction callBackFunction;

    public WebViewTraceInfo webViewTraceInfo;
}
