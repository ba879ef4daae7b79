/*
 * Timer task for TimeoutCallback: when it sets state 2 first, it calls the delegate's onFailure on
 * the timer thread with TIMEOUT_CODE, then posts a TimeoutRunnable so onTimeout follows on the UI
 * thread.
 */
package com.kc.dw.core.timeout;

import com.kc.dw.core.exception.ExceptionCodes;
import com.kc.dw.core.utils.DownloadCallback;
import com.kc.dw.core.utils.SdkHandler;

import java.io.IOException;
import java.util.TimerTask;

import androidx.annotation.Keep;

@Keep
public class TimeoutTask extends TimerTask {
    public final TimeoutCallback owner;

    public TimeoutTask(TimeoutCallback timeoutCallback) {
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
        TimeoutCallback callback = owner;
        int code = ExceptionCodes.TIMEOUT_CODE;
        // TimeoutRunnable builds its own IOException with the same message, so the two callbacks
        // receive different exception objects.
        IOException cause = new IOException("HttpGetBitmapTimeout");
        try {
            synchronized (callback.lock) {
                DownloadCallback delegate = callback.delegate;
                if (delegate != null) {
                    delegate.onFailure(code, cause);
                }
            }
        } catch (Exception e) {
        }

        // UI
        SdkHandler.getInstance().runOnUiThread(new TimeoutRunnable(this));
    }
}
