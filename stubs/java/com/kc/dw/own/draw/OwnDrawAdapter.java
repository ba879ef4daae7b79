// Stand-in for the aggregation SDK's own draw adapter (com.kc): loads through the draw delegate that the
// draw loader hands it and puts the rendered view in the host's container.
package com.kc.dw.own.draw;

import android.content.Context;
import android.view.ViewGroup;

import com.kc.dw.core.ad.SsdAdSlot;
import com.kc.dw.platform.ad_adapter.draw.DrawOwnAdDelegate;
import com.kc.dw.platform.custom.CustomInfo;
import com.kc.dw.platform.custom.draw.MsCustomDrawAdapter;

public class OwnDrawAdapter extends MsCustomDrawAdapter {
    public DrawOwnAdDelegate ownAdDelegate;

    public void setOwnAdDelegate(DrawOwnAdDelegate delegate) {
        ownAdDelegate = delegate;
    }

    @Override
    public void loadCustomAd(Context context, SsdAdSlot adSlot, CustomInfo customInfo) {
        ownAdDelegate.owner = this;
        ownAdDelegate.loadAd();
    }

    @Override
    public void showAd(ViewGroup container) {
        ownAdDelegate.removeView();
        container.addView(ownAdDelegate.adView);
    }
}
