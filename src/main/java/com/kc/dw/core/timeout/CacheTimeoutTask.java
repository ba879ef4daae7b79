/*
 * A Timer task that tries to mark its CacheTimeoutCallback as timed out. Only when it wins over a
 * real result does it notify an ExtendedCacheCallback delegate at once and post the onFailure
 * delivery to the UI thread.
 */
package com.kc.dw.core.timeout;

import com.kc.dw.core.exception.ExceptionCodes;
import com.kc.dw.core.utils.SdkHandler;

import java.util.TimerTask;

import androidx.annotation.Keep;

@Keep
public class CacheTimeoutTask extends TimerTask {
    public final CacheTimeoutCallback owner;

    public CacheTimeoutTask(CacheTimeoutCallback timeoutCallback) {
        owner = timeoutCallback;
    }

    @Override
    public void run() {
        cancel();

        // 0-》2，标记为超时
        owner.tryMarkState(2);

        // 1，如果已经回调过onLoad或onFailure，则不回调
        if (owner.state != 2) {
            return;
        }

        // SDK
        owner.notifyCacheTimeout(ExceptionCodes.TIMEOUT_CODE);

        // UI
        SdkHandler.getInstance().runOnUiThread(new CacheTimeoutRunnable(this));
    }
}
