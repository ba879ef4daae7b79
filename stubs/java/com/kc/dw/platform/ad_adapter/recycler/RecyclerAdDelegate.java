// Stand-in for the aggregation SDK's own feed delegate (com.kc): the loaded own ad is itself the feed ad
// the host gets; the host renders it into a template view, and it reports its own events.
package com.kc.dw.platform.ad_adapter.recycler;

import android.app.Activity;
import android.view.View;

import com.kc.dw.ad.nativ.NativeAdMaterial;
import com.kc.dw.core.ad.recycler.ExpressMediaListener;
import com.kc.dw.core.ad.recycler.FeedAd;
import com.kc.dw.core.ad.recycler.FeedExpressAdInteractionListener;
import com.kc.dw.core.ad.recycler.RecyclerCommonAdLoader;
import com.kc.dw.core.service.logrecord.LogRecorder;
import com.kc.dw.core.utils.AdError;
import com.kc.dw.core.utils.ExposureHelper;
import com.kc.dw.ad.interstitial.UrlReporter;
import com.kc.dw.platform.ad_adapter.OwnAdDelegate;

import java.util.Collections;
import java.util.List;

public class RecyclerAdDelegate extends OwnAdDelegate implements FeedAd {
    public SsdRecyclerOwnListener ownListener;
    public FeedExpressAdInteractionListener expressListener;
    public ExpressMediaListener mediaListener;

    public RecyclerAdDelegate(RecyclerCommonAdLoader loader, NativeAdMaterial material) {
        super(loader, material);
    }

    public List<FeedAd> asList() {
        return Collections.singletonList(this);
    }

    @Override
    public void onLoadSuccess() {
        ownListener.onLoadSuccess(asList());
    }

    @Override
    public void onLoadFail(AdError error) {
        ownListener.onLoadFail(error);
    }

    @Override
    public int getAdPatternType() {
        return adSlot.getAdPatternType();
    }

    @Override
    public void setExpressMediaListener(ExpressMediaListener listener) {
        mediaListener = listener;
    }

    @Override
    public void setExpressAdInteractionListener(FeedExpressAdInteractionListener listener) {
        expressListener = listener;
    }

    @Override
    public View getExpressView() {
        return adView;
    }

    @Override
    public void render(Activity activity) {
        adView = buildView(activity);
        renderTime = System.currentTimeMillis();
        onRenderSuccess();
    }

    @Override
    public void onRenderSuccess() {
        ownListener.onRenderSuccess(asList());
        if (expressListener != null) {
            expressListener.onRenderSuccess();
        }
    }

    @Override
    public void onShown() {
        if (reportExposure() && expressListener != null) {
            expressListener.onAdExposure();
        }
    }

    @Override
    public void onClicked() {
        UrlReporter.report(adLoader.getContext(), ExposureHelper.buildReportUrl(sdkAdInfo.getClk()));
        LogRecorder.record(5, "e8", this);
        if (expressListener != null) {
            expressListener.onAdClicked();
        }
        openLandingPage();
    }

    @Override
    public void onClosed() {
        removeView();
        if (expressListener != null) {
            expressListener.onAdClosed();
        }
    }
}
