package com.obdatix.offline.proxy;

import app.offline.web.OfflineWebView;

/**
 * An offline-capable web view as its page checks see it: whether its page comes from an offline
 * package, and the page's short and original URL.
 */
public interface IOfflineWebViewProxy extends OfflineWebView {
    boolean isOffline();

    String getSimpleUrl();

    String getOriginalUrl();
}
