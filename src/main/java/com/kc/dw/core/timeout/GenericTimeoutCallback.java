/*
 * Wraps a LoadCallback so that the first of success, failure or timeout reaches the delegate,
 * because each delivery runs under lock and clears the delegate. The constructor's Timer reports
 * TIMEOUT_CODE with "OnVideoLoadTimeout" as a failure after the delay. postOnMainThread chooses
 * between delivering failures directly and posting a TimeoutErrorRunnable to the main thread.
 */
package com.kc.dw.core.timeout;

import com.kc.dw.core.exception.ExceptionCodes;
import com.kc.dw.core.utils.ResourceLoader.LoadCallback;
import com.kc.dw.core.utils.SdkHandler;

import java.util.Timer;
import java.util.TimerTask;

import androidx.annotation.Keep;

@Keep
public class GenericTimeoutCallback<T> implements LoadCallback<T> {
    public LoadCallback<T> delegate;
    public final Object lock = new Object();
    /**
     * Read by the timer task on its own thread; the constructor sets it before the timer is
     * scheduled.
     */
    public boolean postOnMainThread = true;

    public GenericTimeoutCallback(long overTime, LoadCallback<T> delegate, boolean postOnMainThread) {
        this.delegate = delegate;
        this.postOnMainThread = postOnMainThread;

        try {

            Timer timer = new Timer();
            final GenericTimeoutCallback<T> owner = this;
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    cancel();
                    final int code = ExceptionCodes.TIMEOUT_CODE;
                    final String msg = "OnVideoLoadTimeout";

                    if(!owner.postOnMainThread){
                        owner.notifyError(code, msg);
                    }else{
                        SdkHandler.runOnMainThread(new TimeoutErrorRunnable(owner, code, msg));
                    }
                }
            };
            // Defaults to 5000 ms, so an overTime of -1 schedules the timeout five seconds later.
            if (overTime <= 0) {
                overTime = 5000;
            }
            timer.schedule(task, overTime);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStartDownload() {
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

    /**
     * Success is delivered on the caller's thread whatever postOnMainThread says.
     */
    @Override
    public void onSuccess(String path, T cachePath, boolean realTime) {
        try {
            synchronized (lock) {
                if (delegate != null) {
                    delegate.onSuccess(path, cachePath, realTime);
                    delegate = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int errCode, String errMsg) {

        // When posting, a success that arrives before the runnable runs wins, because notifyError
        // then finds the delegate null.
        if(!postOnMainThread){
            notifyError(errCode, errMsg);
        }else{
            SdkHandler.runOnMainThread(new TimeoutErrorRunnable(this, errCode, errMsg));
        }
    }

    public final void notifyError(int errCode, String errMsg) {
        try {
            synchronized (lock) {
                if (delegate != null) {
                    delegate.onFailure(errCode, errMsg);
                    delegate = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
