package com.kc.dw.core.webview.listener;

import androidx.annotation.Keep;

/**
 * 页面状态监听
 * H5 页面状态监听
 */
@Keep
public interface PageStateListener extends WebViewListener {

    /**
     * page on finish
     *
     * @param url            url
     * @param isRedirect     是否重定向
     * @param isError        是否异常
     * @param pageErrorValue 异常code
     */
    boolean onPageFinished(String url, boolean isRedirect, boolean isError, int pageErrorValue);

    /**
     * page on start
     *
     * @param url url
     */
    void onPageStarted(String url);
}
