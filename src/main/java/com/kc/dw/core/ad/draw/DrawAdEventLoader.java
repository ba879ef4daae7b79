/*
 * Draw ad loader whose constructor passes the context, slot and event listener on to the inherited
 * init.
 */
package com.kc.dw.core.ad.draw;

import android.content.Context;

import androidx.annotation.Keep;

import com.kc.dw.core.ad.SsdAdSlot;
import com.kc.dw.core.utils.LogUtil;

@Keep
public class DrawAdEventLoader extends DrawCommonAdLoader {
    public static final String TAG = "DrawV3AdLoader";

    public DrawAdEventLoader(Context context, SsdAdSlot ssdAdSlot, DrawAdLoadListener adLoadListener) {
        super();
        // A null slot is only logged, and init is skipped, so none of the three arguments reach
        // the loader.
        if (ssdAdSlot == null) {
            LogUtil.e(TAG, "MsAdSlot is null");
            return;
        }
        init(context, ssdAdSlot, adLoadListener);
    }
}
