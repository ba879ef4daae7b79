// Stand-in for the aggregation SDK's splash loader (com.kc): the SDK's own splash goes to the own splash
// adapter with an own-ad delegate; a network's splash to its adapter, a network's feed ad to a feed-as-splash page.
package com.kc.dw.core.ad.splash;

import android.content.Context;

import com.kc.dw.core.ad.SsdAdSlot;
import com.kc.dw.core.domain.SdkAdInfo;
import com.kc.dw.core.domain.SsdAdInfo;
import com.kc.dw.core.loader.AdDelegate;
import com.kc.dw.core.loader.AdLoader;
import com.kc.dw.own.splash.OwnSplashAdapter;
import com.kc.dw.platform.ad_adapter.OwnAdDelegate;
import com.kc.dw.platform.custom.PlatfromFactory;
import com.kc.dw.platform.custom.ca.splash.SplashChangeAdapter;
import com.kc.dw.platform.custom.recycler.MsCustomRecyclerAdapter;

public class SplashCommonAdLoader extends AdLoader<SplashAdLoadListener> {
    public SplashCommonAdLoader(Context context, SsdAdSlot adSlot, SplashAdLoadListener listener) {
        init(context, adSlot, listener);
    }

    /** A network's feed adapter that the server gives a splash slot shows its feed ad as a splash page. */
    @Override
    public AdDelegate createDelegate(SdkAdInfo sdkInfo, SsdAdInfo ssdAdInfo) {
        AdDelegate adapter = PlatfromFactory.getCustomPlatfrom().adapter(sdkInfo);
        if (adapter instanceof MsCustomRecyclerAdapter) {
            adapter = new SplashChangeAdapter((MsCustomRecyclerAdapter) adapter, ssdAdInfo);
        }
        if (adapter != null) {
            adapter.init(this, sdkInfo);
        }
        return adapter;
    }

    @Override
    public AdDelegate createOwnAdDelegate(Context context, SsdAdInfo ssdAdInfo) {
        OwnAdDelegate delegate = new OwnAdDelegate(this, OwnAdDelegate.material(ssdAdInfo));
        AdDelegate adapter = OwnAdDelegate.ownAdapter(this, delegate, ssdAdInfo);
        if (adapter instanceof OwnSplashAdapter) {
            ((OwnSplashAdapter) adapter).splashAd = delegate;
        }
        return adapter;
    }
}
