/*
 * Wraps a loaded JADFeed as an express recycler ad whose view is the one stored by setAdView in
 * the adapter's onRenderSuccess; render(Activity) does nothing.
 */
package com.kc.dw.gather.jd.feed;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Keep;

import com.jd.ad.sdk.feed.JADFeed;
import com.kc.dw.platform.custom.recycler.MsCustomRecyclerExpressAd;

@Keep
public class JDFeedExpressAd extends MsCustomRecyclerExpressAd {

    public final JADFeed jadFeed;

    public JDFeedExpressAd(JADFeed jadFeed) {
        this.jadFeed = jadFeed;
    }

    @Override
    public View getExpressView() {
        return super.getAdView();
    }

    @Override
    public void render(Activity activity) {

    }

}
