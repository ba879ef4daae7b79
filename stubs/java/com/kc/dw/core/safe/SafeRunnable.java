// Stand-in for the aggregation SDK's guarded runnable (com.kc): an error in safeRun is logged, not thrown.
package com.kc.dw.core.safe;

import com.kc.dw.core.utils.LogUtil;

public abstract class SafeRunnable implements Runnable {
    public abstract void safeRun();

    @Override
    public final void run() {
        try {
            safeRun();
        } catch (Throwable e) {
            LogUtil.e("SafeRunnable", String.valueOf(e));
        }
    }
}
