// Stand-in for the aggregation SDK's feed-as-splash adapter (com.kc): when the ad server gives a splash slot to a
// network's feed adapter (SdkClsUtil does for drawing == 1), the splash loader wraps that adapter in this one. The feed
// adapter loads for it, as for a feed loader; its first self-render ad becomes a splash page (FeedChangeSplash),
// rendered at once, and what the page tells (render, exposure, click, countdown, skip, time-over) reaches the host as
// the splash's events, reported by this adapter alone. The auction's result goes to the feed adapter.
package com.kc.dw.platform.custom.ca.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.kc.dw.core.ad.SsdAdSlot;
import com.kc.dw.core.ad.recycler.FeedAd;
import com.kc.dw.core.ad.recycler.RecyclerAdLoadListener;
import com.kc.dw.core.ad.recycler.RecyclerCommonAdLoader;
import com.kc.dw.core.domain.SdkAdInfo;
import com.kc.dw.core.domain.SsdAdInfo;
import com.kc.dw.core.exception.ExceptionCodes;
import com.kc.dw.core.loader.AdLoader;
import com.kc.dw.core.utils.AdError;
import com.kc.dw.platform.custom.CustomInfo;
import com.kc.dw.platform.custom.recycler.MsCustomRecyclerAdapter;
import com.kc.dw.platform.custom.recycler.MsCustomRecyclerFeedAd;
import com.kc.dw.platform.custom.splash.MsCustomSplashAdapter;

import java.util.List;

public class SplashChangeAdapter extends MsCustomSplashAdapter implements RecyclerAdLoadListener {
    public final MsCustomRecyclerAdapter feedAdapter;
    public final ISplashChangeAd<MsCustomRecyclerFeedAd> splashChangeAd;

    public SplashChangeAdapter(MsCustomRecyclerAdapter feedAdapter, SsdAdInfo ssdAdInfo) {
        this.feedAdapter = feedAdapter;
        splashChangeAd = new FeedChangeSplash(this, ssdAdInfo);
    }

    @Override
    public void init(AdLoader loader, SdkAdInfo sdkAdInfo) {
        super.init(loader, sdkAdInfo);
        feedAdapter.init(new RecyclerCommonAdLoader(loader.getContext(), loader.getAdSlot(), this), sdkAdInfo);
    }

    @Override
    public void loadCustomAd(Context context, SsdAdSlot adSlot, CustomInfo customInfo) {
        feedAdapter.loadCustomAd(context, adSlot, customInfo);
    }

    @Override
    public void onAdLoaded(List<FeedAd> ads) {
        if (ads.get(0) instanceof MsCustomRecyclerFeedAd) {
            MsCustomRecyclerFeedAd feedAd = (MsCustomRecyclerFeedAd) ads.get(0);
            feedAd.adapter = null;
            splashChangeAd.createSplashAd(context, feedAd);
            callLoadedSuccess();
            splashChangeAd.render();
        } else {
            callLoadedError(ExceptionCodes.NO_AD_CODE, "no self-render ad to show as a splash");
        }
    }

    @Override
    public void onAdError(AdError error) {
        callLoadedError(error.getCode(), error.getMessage());
    }

    @Override
    public void onAdRenderFail(String msg, int code) {
        callRenderError(code, msg);
    }

    @Override
    public void showAd(ViewGroup container) {
        splashChangeAd.showAd(container);
    }

    @Override
    public void sendGdtWinResult(boolean isWin, int price) {
        feedAdapter.sendGdtWinResult(isWin, price);
    }

    public void changeRenderSuccess() {
        callRenderSuccess();
    }

    public void changeRenderError(int code, String msg) {
        callRenderError(code, msg);
    }

    public void changeAdExposure() {
        callAdExposure();
    }

    public void changeAdClicked() {
        callAdClicked();
    }

    public void changeAdSkip() {
        callAdSkip();
    }

    public void changeAdTick(long remaining) {
        callAdTick(remaining);
    }

    public void changeAdTimeOver() {
        callAdTimeOver();
    }
}
