// Stand-in for the aggregation SDK's loaded ad (com.kc): the delegate that loaded it, its platform, its
// view once rendered, and the host's interaction listener.
package com.kc.dw.core.ad;

import android.view.View;

import com.kc.dw.core.loader.AdDelegate;
import com.kc.dw.core.loader.InteractionListener;

public abstract class BaseAd implements IAd {
    public final AdDelegate adDelegate;
    public final String platform;
    public View adView;
    public InteractionListener interactionListener;

    public BaseAd(AdDelegate adDelegate, String platform) {
        this.adDelegate = adDelegate;
        this.platform = platform;
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    public View getAdView() {
        return adView;
    }

    public InteractionListener getInteractionListener() {
        return interactionListener;
    }

    public void setInteractionListener(InteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }
}
