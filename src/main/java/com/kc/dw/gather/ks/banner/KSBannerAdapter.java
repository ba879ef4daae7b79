/*
 * Adapts one banner placement to KsAdSDK. loadCustomAd builds a scene from the pid, requests a
 * banner and, when it arrives, stores it in ksBannerAd, copies its ECPM and reports loaded and
 * rendered together. showAd does nothing until that field is set; after a load it builds the
 * banner view with sound off, forwards click, show, close and show-error callbacks to the base
 * class, and puts the view into the container. destory releases nothing.
 */
package com.kc.dw.gather.ks.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.kc.dw.core.ad.SsdAdSlot;
import com.kc.dw.platform.custom.CustomInfo;
import com.kc.dw.platform.custom.banner.MsCustomBannerAdapter;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsBannerAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

@Keep
public class KSBannerAdapter extends MsCustomBannerAdapter {
    /**
     * Written only by the load callback and read by showAd, so a showAd call before a successful
     * load has no effect.
     */
    public KsBannerAd ksBannerAd;
    public static final String TAG = "KSBannerAdapter";



    @Override
    public void loadCustomAd(Context context, SsdAdSlot ssdAdSlot, CustomInfo info) {
        // A pid that Long.parseLong cannot read throws before any request is made, and the catch
        // below reports it as a load error.
        try {
            // the placement id comes from the adapter's own sdkAdInfo field
            KsScene scene = new KsScene.Builder(Long.parseLong(sdkAdInfo.getPid())).build();
            // Inside the anonymous listener `this` would mean the listener, so the adapter is
            // captured here to reach its callbacks.
            KSBannerAdapter bannerAdapter = this;
            KsAdSDK.getLoadManager().loadBannerAd(scene, new KsLoadManager.BannerAdListener() {
                @Override
                public void onBannerAdLoad(KsBannerAd ksBannerAd) {
                    bannerAdapter.ksBannerAd = ksBannerAd;
                    // The ECPM read has its own try, so a failing getECPM still lets the success
                    // callbacks below run; the ad simply keeps the base class's ECPM.
                    try {
                        int ecpm = ksBannerAd.getECPM();
                        bannerAdapter.setEcpm(ecpm);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // A banner has no separate render step in this path, so render success is
                        // reported right after loaded success.
                        bannerAdapter.callLoadedSuccess();
                        bannerAdapter.callRenderSuccess();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onError(int i, String s) {
                    bannerAdapter.callLoadedError(i,s);
                }
            });
        } catch (Throwable t) {
            t.printStackTrace();
            // Local failures use code -1; String.valueOf turns a null message into the text
            // "null".
            callLoadedError(-1, String.valueOf(t.getMessage()));
        }
    }

    @Override
    public void showAd(ViewGroup container) {
        if (ksBannerAd != null) {
            KsAdVideoPlayConfig videoConfig = new KsAdVideoPlayConfig.Builder().videoSoundEnable(false).build();
            KSBannerAdapter bannerAdapter = this;
            View view = ksBannerAd.getView(context, new KsBannerAd.BannerAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    bannerAdapter.callAdClicked();
                }

                @Override
                public void onAdShow() {
                    bannerAdapter.callAdExposure();
                }

                @Override
                public void onAdClose() {
                    bannerAdapter.callAdClosed();
                }

                @Override
                public void onAdShowError(int code, String msg) {
                    bannerAdapter.callRenderError(code,msg);
                }
            }, videoConfig);
            // addView throws if the view already has a parent, so a view still attached elsewhere
            // is detached first.
            if(view.getParent()!=null && view.getParent() instanceof ViewGroup){
                ViewGroup parent = (ViewGroup) view.getParent();
                parent.removeView(view);
            }
            // With a null container the view is built and its listener registered, but it is never
            // attached.
            if (container != null) {
                container.removeAllViews();
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                container.addView(view, new ViewGroup.LayoutParams(-1, -2));
            }
        }
    }

    @Override
    public void destory() {

    }
}
