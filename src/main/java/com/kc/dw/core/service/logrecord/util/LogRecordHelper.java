/*
 * Builds log records for loaders that are BasePlatformLoader instances not rejected by
 * RecordFilter, and passes them to LogRecorder. Each logging method first applies the same guard:
 * a null loader, another AdDelegate type or a filtered loader writes nothing. Any exception inside
 * a logging call is caught and dropped, so callers never see one.
 */
package com.kc.dw.core.service.logrecord.util;

import com.kc.dw.core.loader.AdDelegate;
import com.kc.dw.core.router.log.bean.TypeMsg;
import com.kc.dw.core.service.logrecord.LogRecorder;
import com.kc.dw.core.service.logrecord.RecordFilter;
import com.kc.dw.core.utils.LogUtil;
import com.kc.dw.platform.BasePlatformLoader;

import androidx.annotation.Keep;

@Keep
public class LogRecordHelper {

    public static final int NONE_TYPE = 0;

    /**
     * Returns null for a null loader or any other AdDelegate type, because instanceof is false in
     * both cases.
     */
    public static BasePlatformLoader asPlatformLoader(AdDelegate baseAdLoader) {
        if (baseAdLoader instanceof BasePlatformLoader) {
            return (BasePlatformLoader) baseAdLoader;
        }
        return null;
    }

    public static void logPlatformState(AdDelegate loader) {
        try {
            if (loader != null) {

                if (asPlatformLoader(loader) == null ||
                        RecordFilter.isFiltered(loader, "")) {
                    return;
                }

                int state;

                // State is 2 only when isMSPlatform is true and isAutoRender is false; for
                // example, isMSPlatform false gives 1.
                if (asPlatformLoader(loader).isMSPlatform() && !asPlatformLoader(loader).isAutoRender()) {
                    state = 2;
                } else {
                    state = 1;
                }

                LogUtil.dev("", "add e5");
                LogRecorder.record(5, "", loader, new TypeMsg().setData(state));
            }
        }catch (Exception e){}

    }

    /**
     * Writes a type 5 record with no extra payload after the shared guard.
     */
    public static void logEventE6(AdDelegate baseAdLoader) {
        try {
            if(baseAdLoader != null) {

                if (asPlatformLoader(baseAdLoader) == null ||
                        RecordFilter.isFiltered(baseAdLoader, "")) {
                    return;
                }

                LogUtil.dev("", "add e6");
                LogRecorder.record(5, "", baseAdLoader);
            }
        }catch (Exception e){}
    }

    public static void logEventE7(AdDelegate baseAdLoader) {
        try {
            if(baseAdLoader != null) {

                if (asPlatformLoader(baseAdLoader) == null ||
                        RecordFilter.isFiltered(baseAdLoader, "")) {
                    return;
                }

                LogUtil.dev("", "add e7");
                LogRecorder.record(5, "", baseAdLoader);
            }
        }catch (Exception e){}
    }
}
