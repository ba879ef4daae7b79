/*
 * Connects a recycler (feed) ad delegate to the custom recycler adapter's loaded callbacks. A
 * delegate must be injected with setOwnAdDelegate before loadCustomAd runs. That call hands the
 * delegate the adapter's local params and the shared listener, then starts the load. Load success
 * and failure come back through that listener as loaded callbacks, while render and ad-failure
 * events are ignored.
 */
package com.kc.dw.own.feed;

import android.content.Context;

import androidx.annotation.Keep;

import com.kc.dw.core.ad.SsdAdSlot;
import com.kc.dw.core.ad.recycler.FeedAd;
import com.kc.dw.core.loader.AdDelegate;
import com.kc.dw.core.service.logrecord.LogRecorder;
import com.kc.dw.core.utils.AdError;
import com.kc.dw.platform.ad_adapter.recycler.RecyclerAdDelegate;
import com.kc.dw.platform.ad_adapter.recycler.SsdRecyclerOwnListener;
import com.kc.dw.platform.custom.CustomInfo;
import com.kc.dw.platform.custom.recycler.MsCustomRecyclerAdapter;

import java.util.List;

@Keep
public class OwnFeedAdapter extends MsCustomRecyclerAdapter {
    public RecyclerAdDelegate aDelegate;
    public final SsdRecyclerOwnListener ownListener=new SsdRecyclerOwnListener() {
        @Override
        public void onRenderSuccess(List<FeedAd> list) {

        }

        @Override
        public void onAdFail(List<FeedAd> list, AdError error, int i) {

        }

        @Override
        public void onLoadSuccess(List<FeedAd> list) {
            callLoadedSuccess(list);
        }

        @Override
        public void onLoadFail(AdError error) {
            callLoadedError(error.getCode(),error.getMessage());
        }

    };
    @Override
    public void loadCustomAd(Context context, SsdAdSlot adSlot, CustomInfo customInfo) {
        LogRecorder.record(5, "", this);
        // Without an injected delegate the load returns silently, and no loaded or error callback
        // ever fires.
        if (aDelegate != null) {
            aDelegate.setLocalParams(getLocalParams());
            aDelegate.ownListener = ownListener;
            aDelegate.loadAd();
        }
    }


    public void setOwnAdDelegate(AdDelegate qzxAdNativeWrapper) {
        // The cast throws ClassCastException for any delegate that is not a RecyclerAdDelegate.
        this.aDelegate = (RecyclerAdDelegate) qzxAdNativeWrapper;
    }
}
