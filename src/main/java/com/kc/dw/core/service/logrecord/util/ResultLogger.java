/*
 * Writes one load-result record of type 5 for the loader given at construction: success carries
 * setSuccess(2, 1, 0), failure carries setFail(2).
 */
package com.kc.dw.core.service.logrecord.util;

import com.kc.dw.core.loader.AdDelegate;
import com.kc.dw.core.router.log.bean.LoadResState;
import com.kc.dw.core.service.logrecord.LogRecorder;

import androidx.annotation.Keep;

@Keep
public class ResultLogger {

    public final boolean enabled;

    public final AdDelegate loader;
    
    public ResultLogger(AdDelegate loader, boolean enabled) {
        this.loader = loader;
        this.enabled = enabled;
    }

    public void logResult(boolean success) {

        if (success) {
            LogRecorder.record(5, "", loader, new LoadResState().setSuccess(2, 1, 0));
        } else {
            LogRecorder.record(5, "", loader, new LoadResState().setFail(2));
        }
    }
}
