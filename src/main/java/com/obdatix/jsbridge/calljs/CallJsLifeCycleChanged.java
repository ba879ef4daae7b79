package com.obdatix.jsbridge.calljs;

import shared.lib.jsbridge.event.BroadcastNotifier;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * Tells a page that it is shown, hidden or destroyed, as the events onPageShow, onPageHidden and
 * onPageDestroy.
 */
public class CallJsLifeCycleChanged {
    private final BridgeWebView webView;

    public CallJsLifeCycleChanged(BridgeWebView webView) {
        this.webView = webView;
    }

    public void onPageShow() {
        BroadcastNotifier.INSTANCE.post(webView, "onPageShow", null);
    }

    public void onPageHidden() {
        BroadcastNotifier.INSTANCE.post(webView, "onPageHidden", null);
    }

    public void onPageDestroy() {
        BroadcastNotifier.INSTANCE.post(webView, "onPageDestroy", null);
    }
}
