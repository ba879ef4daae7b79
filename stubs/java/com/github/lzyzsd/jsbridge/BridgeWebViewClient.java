// Stand-in for the JsBridge WebView library's BridgeWebViewClient (com.github.lzyzsd:jsbridge, served by
// no registry): the WebViewClient of a BridgeWebView, which catches the URL a page loads to hand over its
// queued bridge messages (see BridgeWebView).
package com.github.lzyzsd.jsbridge;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith(BridgeWebView.FETCH_QUEUE_URL)) {
            webView.handlePageMessages(URLDecoder.decode(url.substring(BridgeWebView.FETCH_QUEUE_URL.length()), StandardCharsets.UTF_8));
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }
}
