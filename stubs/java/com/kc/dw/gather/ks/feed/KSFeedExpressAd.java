// Stand-in for the aggregation SDK's KS template feed ad (com.kc), which KSFeedAdapter names: render takes the
// view KS draws; its showing, a tap and a dislike (the view leaves, a close) are reported.
package com.kc.dw.gather.ks.feed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kc.dw.platform.custom.recycler.MsCustomRecyclerExpressAd;
import com.kwad.sdk.api.KsFeedAd;

public class KSFeedExpressAd extends MsCustomRecyclerExpressAd {
    public final Context context;
    public final KsFeedAd ksFeedAd;

    public KSFeedExpressAd(Context context, KsFeedAd ksFeedAd) {
        this.context = context;
        this.ksFeedAd = ksFeedAd;
        ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                callAdClicked();
            }

            @Override
            public void onAdShow() {
                callAdExposure();
            }

            @Override
            public void onDislikeClicked() {
                View view = getAdView();
                if (view != null && view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                callAdClosed();
            }
        });
    }

    @Override
    public View getExpressView() {
        return getAdView();
    }

    @Override
    public void render(Activity activity) {
        setAdView(ksFeedAd.getFeedView(activity));
        callRenderSuccess();
    }
}
