/*
 * Carries a url and an open_type alongside the inherited uuid; USE_BROWSER names the value 1 for
 * open_type, though the class itself never compares against it.
 */
package com.kc.dw.core.webview.jsbridge.bean;

import androidx.annotation.Keep;

@Keep
public class OpenWebViewPageParam extends UUIDParam {

    public static final long serialVersionUID = 1L;
    public static final int USE_BROWSER = 1;
    public int open_type;
    public String url;

    public int getOpen_type() {
        return open_type;
    }

    public String getUrl() {
        return url;
    }
}
