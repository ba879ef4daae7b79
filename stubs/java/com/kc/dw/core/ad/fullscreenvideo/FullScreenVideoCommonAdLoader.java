// Stand-in for the aggregation SDK's full-screen video loader (com.kc): the SDK's own ad goes to the own
// full-screen adapter with a FullScreenAdDelegate; a network's ad to its adapter.
package com.kc.dw.core.ad.fullscreenvideo;

import android.content.Context;

import com.kc.dw.ad.nativ.NativeAdMaterial;
import com.kc.dw.core.ad.BaseFullScreenVideoAd;
import com.kc.dw.core.ad.SsdAdSlot;
import com.kc.dw.core.domain.SsdAdInfo;
import com.kc.dw.core.loader.AdDelegate;
import com.kc.dw.own.fullscreen.OwnFullscreenAdapter;
import com.kc.dw.platform.ad_adapter.OwnAdDelegate;
import com.kc.dw.platform.ad_adapter.fullscreenvideo.FullScreenAdDelegate;

public class FullScreenVideoCommonAdLoader extends BaseFullScreenVideoAd<FullScreenAdLoadListener> {
    public SsdAdInfo ownAd;

    public FullScreenVideoCommonAdLoader(Context context, SsdAdSlot adSlot, FullScreenAdLoadListener listener) {
        init(context, adSlot, listener);
    }

    @Override
    public AdDelegate createOwnAdDelegate(Context context, SsdAdInfo ssdAdInfo) {
        ownAd = ssdAdInfo;
        return createOwnAdDelegateInternal(OwnAdDelegate.material(ssdAdInfo));
    }

    @Override
    public AdDelegate createOwnAdDelegateInternal(NativeAdMaterial nativeAdMaterial) {
        FullScreenAdDelegate delegate = new FullScreenAdDelegate(this, nativeAdMaterial);
        AdDelegate adapter = OwnAdDelegate.ownAdapter(this, delegate, ownAd);
        if (adapter instanceof OwnFullscreenAdapter) {
            ((OwnFullscreenAdapter) adapter).setOwnAdDelegate(delegate);
        }
        return adapter;
    }
}
