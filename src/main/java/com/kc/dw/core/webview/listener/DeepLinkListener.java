/*
 * Callback pair for a deep-link jump: one call when it starts, then one carrying two boolean
 * results.
 */
package com.kc.dw.core.webview.listener;

import androidx.annotation.Keep;

/**
 * DeepLink监听
 */
@Keep
public interface DeepLinkListener {

    void onDPStart();

    void onJumpDPRes(boolean value, boolean autoAPPDownload);
}
