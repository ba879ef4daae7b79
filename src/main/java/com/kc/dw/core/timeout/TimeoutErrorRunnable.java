/*
 * Holds an error code and message and passes them to a GenericTimeoutCallback's notifyError on the
 * thread that runs it, here the main thread.
 */
package com.kc.dw.core.timeout;

import com.kc.dw.core.safe.SafeRunnable;

import androidx.annotation.Keep;

@Keep
public class TimeoutErrorRunnable extends SafeRunnable {

    public final int code;
    public final String message;
    public final GenericTimeoutCallback owner;

    public TimeoutErrorRunnable(GenericTimeoutCallback owner, int code, String msg){
        this.owner = owner;
        this.code = code;
        this.message = msg;
    }

    @Override
    public void safeRun() {
        owner.notifyError(code, message);
    }
}
