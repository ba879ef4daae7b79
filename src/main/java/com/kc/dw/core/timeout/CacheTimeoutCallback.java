/*
 * Wraps a CacheCallback so that at most one of onSuccess or onFailure reaches the delegate. The
 * constructor schedules a CacheTimeoutTask on a Timer, and state moves once, under lock, from 0 to
 * 1 for a real result or to 2 for a timeout. Whichever side loses that race returns early, and
 * each delivery clears the delegate, so later calls find null.
 */
package com.kc.dw.core.timeout;

import android.graphics.Bitmap;

import com.kc.dw.core.safe.SafeRunnable;
import com.kc.dw.core.utils.SdkHandler;
import com.kc.dw.cache.CacheCallback;
import com.kc.dw.cache.ExtendedCacheCallback;

import java.util.Timer;

import androidx.annotation.Keep;

@Keep
public class CacheTimeoutCallback implements CacheCallback {
    /**
     * 0：初始；
     * 1：回调了onload或onFailure
     * 2：超时
     */
    public volatile int state = 0;
    public CacheCallback delegate;
    public final Object lock = new Object();

    public CacheTimeoutCallback(int overTime, CacheCallback delegate) {
        this.delegate = delegate;
        try {
            Timer timer = new Timer();
            CacheTimeoutTask task = new CacheTimeoutTask(this);
            // A zero or negative delay falls back to 2000 ms, so new CacheTimeoutCallback(0, cb)
            // times out after two seconds.
            if (overTime <= 0) {
                overTime = 2000;
            }
            timer.schedule(task, overTime);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStartDownload() {
        // Start notifications are forwarded in state 0 or 1 and dropped once the timeout has won.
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
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(Bitmap bitmap, byte[] data, boolean isGif) {
        // tryMarkState(1) changes only state 0, so if the timer already set 2, this success is
        // discarded.
        tryMarkState(1);
        if (state != 1) {
            return;
        }

        try {
            synchronized (lock) {
                if (delegate != null) {
                    delegate.onSuccess(bitmap, data, isGif);
                    delegate = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int code) {
        tryMarkState(1);
        if (state != 1) {
            return;
        }

        // An ExtendedCacheCallback delegate first hears onCacheTimeout on this thread, then
        // onFailure is posted to the UI thread, in the same order CacheTimeoutTask uses.
        notifyCacheTimeout(code);

        SdkHandler.getInstance().runOnUiThread(new SafeRunnable() {
            @Override
            public void safeRun() {
                fireTimeout(CacheTimeoutCallback.this, code);
            }
        });
    }

    /**
     * Because the delegate is checked and cleared under lock, a second call for the same callback
     * does nothing.
     */
    public static void fireTimeout(CacheTimeoutCallback cb, int code) {
        try {
            synchronized (cb.lock) {
                if (cb.delegate != null) {
                    cb.delegate.onFailure(code);
                    cb.delegate = null;
                }
            }
        } catch (Exception e) {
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

    public final void notifyCacheTimeout(int code) {
        try {
            synchronized (lock) {
                if (delegate instanceof ExtendedCacheCallback) {
                    ((ExtendedCacheCallback) delegate).onCacheTimeout(code);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
