/*
 * Wraps a DownloadCallback with a Timer so that one outcome wins. State goes from 0 to 1 when a
 * real result or a delegate-reported timeout comes first, or to 2 when TimeoutTask fires first,
 * and later arrivals return early. Success and timeout deliveries clear the delegate under lock,
 * while onFailure forwards without clearing it.
 */
package com.kc.dw.core.timeout;

import android.graphics.Bitmap;

import com.kc.dw.core.utils.DownloadCallback;

import java.io.IOException;
import java.util.Timer;

import androidx.annotation.Keep;

@Keep
public class TimeoutCallback implements DownloadCallback {
    // 0：初始；1：回调了onload或onError；2：超时了
    public volatile int state = 0;
    public DownloadCallback delegate;
    public final Object lock = new Object();

    public TimeoutCallback(int overTime, DownloadCallback delegate) {
        this.delegate = delegate;
        try {
            Timer timer = new Timer();
            TimeoutTask task = new TimeoutTask(this);
            // Zero or negative delays fall back to 2000 ms.
            if (overTime <= 0) {
                overTime = 2000;
            }
            timer.schedule(task, overTime);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void tryMarkState(int state) {
        synchronized (lock) {
            if (this.state == 0) {
                this.state = state;
            }
        }
    }

    @Override
    public void onFailure(int code, IOException cause) {
        // If TimeoutTask already set state 2, the failure is dropped; delegate exceptions here are
        // swallowed without printing.
        tryMarkState(1);
        if (state != 1) {
            return;
        }

        try {
            synchronized (lock) {
                if (delegate != null) {
                    delegate.onFailure(code, cause);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onSuccess(byte[] data, Bitmap bitmap, Bitmap bitmap2, boolean gif) throws IOException {
        tryMarkState(1);
        if (state != 1) {
            return;
        }
        notifySuccess(data, bitmap, bitmap2, gif);
    }

    /**
     * A timeout reported by the wrapped download takes state 1 like any real result and, if first,
     * reaches the delegate's onTimeout.
     */
    @Override
    public void onTimeout(int code, IOException cause) {
        tryMarkState(1);
        if (state != 1) {
            return;
        }
        notifyFailure(code, cause);
    }

    public final void notifySuccess(byte[] data, Bitmap bitmap, Bitmap bitmap2, boolean gif) {
        try {
            synchronized (lock) {
                if (delegate != null) {
                    delegate.onSuccess(data, bitmap, bitmap2, gif);
                    delegate = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also reached from TimeoutRunnable after the timer wins; it calls onTimeout on the delegate,
     * not onFailure.
     */
    public final void notifyFailure(int code, IOException cause) {
        try {
            synchronized (lock) {
                if (delegate != null) {
                    delegate.onTimeout(code, cause);
                    delegate = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStartDownload() {
        if (state == 2) {
            return;
        }

        try {
            synchronized (lock) {
                if (delegate != null) {
                    delegate.onStartDownload();
                }
            }
        } catch (Exception e) {
        }
    }
}
