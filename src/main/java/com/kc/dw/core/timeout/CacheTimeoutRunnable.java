/*
 * Delivers a CacheTimeoutCallback's timeout on the UI thread by calling fireTimeout with
 * TIMEOUT_CODE for the task's owner.
 */
package com.kc.dw.core.timeout;

import com.kc.dw.core.exception.ExceptionCodes;
import com.kc.dw.core.safe.SafeRunnable;

import androidx.annotation.Keep;

@Keep
public class CacheTimeoutRunnable extends SafeRunnable {
    public final CacheTimeoutTask task;

    public CacheTimeoutRunnable(CacheTimeoutTask task) {
        this.task = task;
    }

    @Override
    public void safeRun() {
        CacheTimeoutCallback.fireTimeout(task.owner, ExceptionCodes.TIMEOUT_CODE);
    }
}
