/*
 * Loads and shows a GDT splash ad for the mediation layer and reports its lifecycle and bidding
 * outcome through the base adapter's callbacks. loadCustomAd builds the SplashAD with a listener
 * that forwards SDK events, then only fetches it. showAd later displays it in the caller's
 * container. The SplashAD and slot are kept in fields, so showAd and sendGdtWinResult depend on
 * loadCustomAd having run first; before that they return without effect.
 */
package com.kc.dw.gather.gdt.splash;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.kc.dw.core.ad.SsdAdSlot;
import com.kc.dw.core.utils.LogUtil;
import com.kc.dw.core.utils.BiddingPriceUtils;
import com.kc.dw.platform.custom.CustomInfo;
import com.kc.dw.platform.custom.splash.MsCustomSplashAdapter;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;

@Keep
public class GDTSplashAdapter extends MsCustomSplashAdapter {

    public static final String TAG = "GDTSplashAdapter";

    @Override
    public HashMap<String, Object> getExtraMap() {
        return super.getExtraMap();
    }

    public SplashAD splashAD;
    public SsdAdSlot adSlot;
    @Override
    public void loadCustomAd(Context context, SsdAdSlot adSlot, CustomInfo customInfo) {
        // Kept so showAd can pick the same full-screen or normal path that was used for fetching.
        this.adSlot = adSlot;
        final GDTSplashAdapter adapter = this;
        splashAD = new SplashAD(context, customInfo.getPid(), new SplashADListener() {
            @Override
            public void onADDismissed() {
                adapter.callAdClosed();
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtil.d(TAG, "" + adError.getErrorCode() + ",msg=" + adError.getErrorMsg());
                adapter.callLoadedError(adError.getErrorCode(), adError.getErrorMsg());
            }

            @Override
            public void onADPresent() {

            }

            @Override
            public void onADClicked() {
                adapter.callAdClicked();
            }

            @Override
            public void onADTick(long l) {
                adapter.callAdTick(l);
            }

            @Override
            public void onADExposure() {
                adapter.callAdExposure();
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                LogUtil.d(TAG, "GDT loaded success");
                try {
                    // The ECPM is read only once the load callback fires. A non-positive value
                    // leaves the adapter's price untouched, and an SDK exception is swallowed so
                    // the load is still reported.
                    int ecpm = adapter.splashAD.getECPM();
                    if (ecpm > 0) {
                        adapter.setEcpm(ecpm);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // There is no separate render step for the splash here, so load and render success
                // are reported together.
                adapter.callLoadedSuccess();
                adapter.callRenderSuccess();
            }
        }, 3500);
        // This only fetches; nothing is drawn until showAd calls the matching show method.
        if (adSlot.isSplashFullScreen()) {
            splashAD.fetchFullScreenAdOnly();
        } else {
            splashAD.fetchAdOnly();
        }
    }

    @Override
    public void sendGdtWinResult(boolean isWin, int winPrice) {
        try {
            if (splashAD == null) {
                return;
            }
            // On a win, the SDK receives this ad's own ECPM and a second price that
            // BiddingPriceUtils derives from that ECPM, the winning price, and sdkAdInfo's rate
            // and price. On a loss, it receives the winning price with fixed reason and network id
            // values. Throwable is caught so a reporting failure never reaches the caller.
            if (isWin) {
                HashMap hashMap = new HashMap();
                hashMap.put("expectCostPrice", splashAD.getECPM());
                hashMap.put("highestLossPrice", BiddingPriceUtils.getSecondPrice(splashAD.getECPM(), winPrice, sdkAdInfo.getAt_rate(), sdkAdInfo.getPrice()));
                splashAD.sendWinNotification(hashMap);
            } else {
                HashMap hashMap = new HashMap();
                hashMap.put("winPrice", winPrice);
                hashMap.put("lossReason", 1);
                hashMap.put("adnId", "2");
                splashAD.sendLossNotification(hashMap);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAd(ViewGroup adContainer) {
        try {
            if (splashAD != null) {
                // A null slot falls back to the normal show path.
                if (adSlot != null && adSlot.isSplashFullScreen()) {
                    splashAD.showFullScreenAd(adContainer);
                }else{
                    splashAD.showAd(adContainer);
                }
            }
        } catch (Exception e) {
            // A display failure is reported as a render error with a fixed code instead of
            // propagating.
            callRenderError(200002, "render err");
            e.printStackTrace();
        }
    }
}
