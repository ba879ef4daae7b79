/*
 * Adapts the SDK's ready-made splash screen ad. loadCustomAd loads a KsSplashScreenAd, keeps it in
 * splashAd and reports load and render success together, because the SDK builds the view itself.
 * showAd later asks the ad for that view, passing a listener that forwards clicks, exposure, show
 * errors and close events. sendGdtWinResult reports the bidding outcome for the same stored ad.
 */
package com.kc.dw.gather.ks.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.kc.dw.core.ad.SsdAdSlot;
import com.kc.dw.core.utils.LogUtil;
import com.kc.dw.core.utils.BiddingPriceUtils;
import com.kc.dw.platform.custom.CustomInfo;
import com.kc.dw.platform.custom.splash.MsCustomSplashAdapter;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;

@Keep
public class KSSplashAdapter extends MsCustomSplashAdapter {
    public static final String TAG = "KSSplashAdapter";

    /**
     * Null until a load succeeds; while it is null, showAd reports a render error and
     * sendGdtWinResult does nothing.
     */
    public KsSplashScreenAd splashAd;

    @Override
    public void loadCustomAd(Context context, SsdAdSlot adSlot, CustomInfo customInfo) {
        // The parse is outside any try block, so a pid that is not a number throws
        // NumberFormatException out of loadCustomAd.
        KsScene scene = new KsScene.Builder(Long.parseLong(customInfo.getPid())).build();

        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {

            @Override
            public void onError(int code, String msg) {
                LogUtil.d(TAG, "KS onError code=" + code + ",msg=" + msg);
                callLoadedError(code, msg);
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd splashScreenAd) {
                LogUtil.d(TAG, "KS onSplashScreenAdLoad");
                try {
                    // Only a positive ECPM is recorded, and a failure while reading it is
                    // swallowed so the load still counts as successful.
                    int ecpm = splashScreenAd.getECPM();
                    if (ecpm > 0) {
                        setEcpm(ecpm);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The ad is stored before success is reported, so showAd and sendGdtWinResult can
                // use it as soon as the caller hears of the load.
                splashAd = splashScreenAd;
                callLoadedSuccess();
                callRenderSuccess();
            }

            @Override
            public void onRequestResult(int count) {

            }
        });
    }

    @Override
    public void sendGdtWinResult(boolean isWin, int secPrice) {
        try {
            if (splashAd != null) {
                // On a win, the ad gets its own ECPM plus a second price that BiddingPriceUtils
                // derives from secPrice and the ad info's at_rate and price. On a loss, it gets an
                // exposure-failed report carrying secPrice as the winning ECPM.
                if (isWin) {
                    splashAd.setBidEcpm(splashAd.getECPM(),
                            BiddingPriceUtils.getSecondPrice(splashAd.getECPM(), secPrice, sdkAdInfo.getAt_rate(), sdkAdInfo.getPrice()));
                } else {
                    AdExposureFailedReason adExposureFailedReason =
                            new AdExposureFailedReason();
                    adExposureFailedReason.setAdnType(3);
                    adExposureFailedReason.setWinEcpm(secPrice);
                    splashAd.reportAdExposureFailed(2, adExposureFailedReason);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAd(ViewGroup container) {
        try {
            if (container == null || splashAd == null) {
                callRenderError(200002, "container is null");
                return;
            }
            final View view = splashAd.getView(container.getContext(), new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    callAdClicked();
                }

                @Override
                public void onAdShowError(int code, String msg) {
                    callRenderError(code, msg);
                }

                @Override
                public void onAdShowStart() {
                    callAdExposure();
                }

                // Both the natural end and a skip close the ad through callAdClosed.
                @Override
                public void onAdShowEnd() {
                    callAdClosed();
                }

                @Override
                public void onSkippedAd() {
                    callAdClosed();
                }

                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public void onDownloadTipsDialogDismiss() {

                }

                public void onDownloadTipsDialogCancel() {

                }
            });
            // A null view leaves the container untouched and reports a render error.
            if (null != view) {
                container.removeAllViews();
                container.addView(view, -1, -1);
            } else {
                callRenderError(200002, "view is null");
            }
        } catch (Exception e) {
            // Any exception is reported with the same code and message as a missing container or
            // ad.
            callRenderError(200002, "container is null");
            e.printStackTrace();
        }
    }
}
