// Stand-in for the aggregation SDK's Baidu template feed ad (com.kc), which BDFeedAdapter names: Baidu draws it
// on render; the render result, its exposure and clicks are reported.
package com.kc.dw.gather.bd.feed;

import android.app.Activity;
import android.view.View;

import com.baidu.mobads.sdk.api.ExpressResponse;
import com.kc.dw.platform.custom.recycler.MsCustomRecyclerExpressAd;

public class BDFeedExpressAd extends MsCustomRecyclerExpressAd {
    public final ExpressResponse expressResponse;

    public BDFeedExpressAd(ExpressResponse expressResponse) {
        this.expressResponse = expressResponse;
        expressResponse.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
            @Override
            public void onAdClick() {
                callAdClicked();
            }

            @Override
            public void onAdExposed() {
                callAdExposure();
            }

            @Override
            public void onAdRenderFail(View view, String reason, int code) {
                callRenderError(code, reason);
            }

            @Override
            public void onAdRenderSuccess(View view, float width, float height) {
                setAdView(view);
                callRenderSuccess();
            }
        });
    }

    @Override
    public View getExpressView() {
        return expressResponse.getExpressAdView();
    }

    @Override
    public void render(Activity activity) {
        expressResponse.render();
    }
}
