// Stand-in for the aggregation SDK's own banner adapter (com.kc): loads through the banner delegate that
// the banner loader hands it and puts the rendered view in the host's container.
package com.kc.dw.own.banner;

import android.content.Context;
import android.view.ViewGroup;

import com.kc.dw.core.ad.SsdAdSlot;
import com.kc.dw.core.loader.AdDelegate;
import com.kc.dw.platform.ad_adapter.OwnAdDelegate;
import com.kc.dw.platform.custom.CustomInfo;
import com.kc.dw.platform.custom.banner.MsCustomBannerAdapter;

public class OwnBannerAdapter extends MsCustomBannerAdapter {
    public OwnAdDelegate qzxAdDelegate;

    public void setQzxAdDelegate(AdDelegate delegate) {
        qzxAdDelegate = (OwnAdDelegate) delegate;
    }

    @Override
    public void loadCustomAd(Context context, SsdAdSlot adSlot, CustomInfo customInfo) {
        qzxAdDelegate.owner = this;
        qzxAdDelegate.loadAd();
    }

    @Override
    public void showAd(ViewGroup container) {
        qzxAdDelegate.removeView();
        container.addView(qzxAdDelegate.adView);
    }
}
