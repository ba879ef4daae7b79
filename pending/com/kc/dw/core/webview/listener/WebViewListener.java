package com.kc.dw.core.webview.listener;

import obfuscation.keep.api.annotation.Keep;

/**
 * web 相关回调
 */
@Keep
public interface WebViewListener {
}
