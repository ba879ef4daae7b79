/*
 * Opens a web view activity showing the feed ad's privacy agreement when the privacy link of the
 * download layer is tapped.
 */
package com.kc.dw.platform.custom.ca.splash;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Keep;

import com.kc.dw.activity.SsdWebviewActivity;
import com.kc.dw.ad.splash.SsdSplashRootView;
import com.kc.dw.core.safe.SafeClickListener;
import com.kc.dw.platform.custom.recycler.MsCustomRecyclerFeedAd;

/**
 * 信息流自定义开屏-隐私
 */
@Keep
public class FeedChangeSplashPrivacyClick extends SafeClickListener {

    public final FeedChangeSplash splash;
    public final MsCustomRecyclerFeedAd feedAd;
    public final SsdSplashRootView adRoot;

    public FeedChangeSplashPrivacyClick(FeedChangeSplash splash, MsCustomRecyclerFeedAd feedAd, SsdSplashRootView adRoot) {
        this.splash = splash;
        this.feedAd = feedAd;
        this.adRoot = adRoot;
    }

    /**
     * The agreement is passed as a one-element String array under EXTRA_AD_DURL_KEY, so the
     * receiving activity reads an array, not a single string.
     */
    @Override
    public void safeOnClick(View v) {
        try {
            String appPrivacy = feedAd.getPrivacyAgreement();

            // The intent is built from and started with adRoot's context; any throwable during
            // launch is printed and dropped.
            Intent intent1 = new Intent(adRoot.getContext(), SsdWebviewActivity.class);
            intent1.putExtra("EXTRA_AD_DURL_KEY", new String[]{appPrivacy});
            adRoot.getContext().startActivity(intent1);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
