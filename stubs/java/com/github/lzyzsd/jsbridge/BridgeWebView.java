// Stand-in for the JsBridge WebView library's BridgeWebView (com.github.lzyzsd:jsbridge, served by no
// registry): a WebView that calls a page's bridge handler by name. The page side is the global
// window.WebViewJavascriptBridge.callHandlerFromNative(name, data), whose return value comes back as
// the callback's string.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONObject;

public class BridgeWebView extends WebView {

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String script = "window.WebViewJavascriptBridge && window.WebViewJavascriptBridge.callHandlerFromNative("
                + JSONObject.quote(handlerName) + "," + JSONObject.quote(data) + ")";
        evaluateJavascript(script, value -> {
            if (callBack != null) {
                callBack.onCallBack(value);
            }
        });
    }
}
