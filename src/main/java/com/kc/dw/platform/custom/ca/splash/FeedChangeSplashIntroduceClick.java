/*
 * Opens the download detail activity for a download-type splash ad. The introduce link of the
 * download layer uses this listener. It fills a DownloadDialogBean with the app name, privacy
 * agreement, developer and permission URL from the feed ad.
 */
package com.kc.dw.platform.custom.ca.splash;

import android.view.View;

import androidx.annotation.Keep;

import com.kc.dw.activity.SsdDownloadDetailActivity;
import com.kc.dw.ad.splash.SsdSplashRootView;
import com.kc.dw.core.safe.SafeClickListener;
import com.kc.dw.core.utils.DownloadDialogBean;
import com.kc.dw.platform.custom.recycler.MsCustomRecyclerFeedAd;

/**
 * 信息流自定义开屏-应用介绍
 */
@Keep
public class FeedChangeSplashIntroduceClick extends SafeClickListener {

    public final FeedChangeSplash splash;
    public final MsCustomRecyclerFeedAd feedAd;
    public final SsdSplashRootView adRoot;

    public FeedChangeSplashIntroduceClick(FeedChangeSplash splash, MsCustomRecyclerFeedAd feedAd, SsdSplashRootView adRoot) {
        this.splash = splash;
        this.feedAd = feedAd;
        this.adRoot = adRoot;
    }

    /**
     * Starts the activity from adRoot's context, so it uses the same context that inflated the
     * splash; any throwable is printed and dropped.
     */
    @Override
    public void safeOnClick(View v) {
        try {
            DownloadDialogBean bean = new DownloadDialogBean();
            bean.setApp_name(feedAd.getAppName());
            bean.setApp_privacy(feedAd.getPrivacyAgreement());
            bean.setDeveloper(feedAd.getDeveloper());
            bean.setApp_permission_url(feedAd.getAppPremissionUrl());

            SsdDownloadDetailActivity.startActivity(adRoot.getContext(), bean);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
