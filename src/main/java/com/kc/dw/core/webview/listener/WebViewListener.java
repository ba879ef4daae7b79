package com.kc.dw.core.webview.listener;

import androidx.annotation.Keep;

/**
 * web 相关回调
 */
@Keep
public interface WebViewListener {
}
