/*
 * Runs on the UI thread after TimeoutTask wins, sending TIMEOUT_CODE and a new IOException to
 * notifyFailure, which calls the delegate's onTimeout and clears it.
 */
package com.kc.dw.core.timeout;

import com.kc.dw.core.exception.ExceptionCodes;
import com.kc.dw.core.safe.SafeRunnable;

import java.io.IOException;

import androidx.annotation.Keep;

@Keep
public class TimeoutRunnable extends SafeRunnable {
    public final TimeoutTask task;

    public TimeoutRunnable(TimeoutTask task) {
        this.task = task;
    }

    @Override
    public void safeRun() {
        TimeoutCallback owner = task.owner;
        owner.notifyFailure(ExceptionCodes.TIMEOUT_CODE, new IOException("HttpGetBitmapTimeout"));
    }
}
