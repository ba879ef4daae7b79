/*
 * Listens to TouchAdContainer window events and runs the e6 and e7 logging for its loader each
 * time the container is attached; focus changes and detaching do nothing.
 */
package com.kc.dw.core.service.logrecord.util;

import com.kc.dw.core.loader.AdDelegate;
import com.kc.dw.core.view.TouchAdContainer;

import androidx.annotation.Keep;

@Keep
public class WindowEventLogger implements TouchAdContainer.OnWindownEventListener {
    public final AdDelegate loader;

    public WindowEventLogger(AdDelegate loader) {
        this.loader = loader;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void onAttachedToWindow() {
        LogRecordHelper.logEventE6(loader);
        LogRecordHelper.logEventE7(loader);
    }

    @Override
    public void onDetachedFromWindow() {
    }
}
