// Stand-in for the aggregation SDK's interstitial loader (com.kc): the SDK's own interstitial goes to the
// own interstitial adapter with an InterstitialAdDelegate; a network's to its adapter.
package com.kc.dw.core.ad.interstitial;

import android.content.Context;

import com.kc.dw.core.ad.SsdAdSlot;
import com.kc.dw.core.domain.SsdAdInfo;
import com.kc.dw.core.loader.AdDelegate;
import com.kc.dw.core.loader.AdLoader;
import com.kc.dw.own.intertitial.OwnIntertitialAdapter;
import com.kc.dw.platform.ad_adapter.OwnAdDelegate;
import com.kc.dw.platform.ad_adapter.interstitial.InterstitialAdDelegate;

public class InterstitialCommonAdLoader extends AdLoader<InterstitialAdLoadListener> {
    public InterstitialCommonAdLoader(Context context, SsdAdSlot adSlot, InterstitialAdLoadListener listener) {
        init(context, adSlot, listener);
    }

    @Override
    public AdDelegate createOwnAdDelegate(Context context, SsdAdInfo ssdAdInfo) {
        InterstitialAdDelegate delegate = new InterstitialAdDelegate(this, OwnAdDelegate.material(ssdAdInfo));
        AdDelegate adapter = OwnAdDelegate.ownAdapter(this, delegate, ssdAdInfo);
        if (adapter instanceof OwnIntertitialAdapter) {
            ((OwnIntertitialAdapter) adapter).setOwnAdDelegate(delegate);
        }
        return adapter;
    }
}
