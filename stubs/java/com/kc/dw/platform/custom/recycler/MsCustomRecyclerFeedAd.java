// Stand-in for the aggregation SDK's network self-render feed ad (com.kc): what the network's ad shows, copied by
// its adapter; the host draws it from these and binds its views, and the network's events then reach the host's
// FeedInteractionListener. The media view is the SDK's own container until the adapter sets the network's.
package com.kc.dw.platform.custom.recycler;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kc.dw.base.AdManager;
import com.kc.dw.core.ad.recycler.FeedInteractionListener;

import java.util.List;

public abstract class MsCustomRecyclerFeedAd extends MsCustomRecyclerAd {
    public String title, desc, actionText, from, fromLogo, iconUrl, appName, appVersion, developer, privacyAgreement,
            appPremissionUrl, appIntroUrl;
    public String[] imgUrls;
    public int interactionType, width, height;
    public Bitmap fromLogoBitmap;
    public View mediaView = new FrameLayout(AdManager.getContext());

    /** Registers the host's views of the ad with its network. */
    public abstract void bindAdToView(Context context, ViewGroup container, List<View> clickViews);

    public void bindAdToView(Context context, ViewGroup container, List<View> clickViews, FeedInteractionListener listener) {
        feedListener = listener;
        bindAdToView(context, container, clickViews);
    }

    /** A self-render ad has no template view. */
    @Override
    public View getExpressView() {
        return null;
    }

    @Override
    public void render(Activity activity) {
    }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public void setActionText(String actionText) { this.actionText = actionText; }
    public void setFrom(String from) { this.from = from; }
    public String getFromLogo() { return fromLogo; }
    public void setFromLogo(String fromLogo) { this.fromLogo = fromLogo; }
    public Bitmap getFromLogoBitmap() { return fromLogoBitmap; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String[] getImgUrls() { return imgUrls; }
    public void setImgUrls(String[] imgUrls) { this.imgUrls = imgUrls; }
    public int getInteractionType() { return interactionType; }
    public void setInteractionType(int interactionType) { this.interactionType = interactionType; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public View getMediaView() { return mediaView; }
    public void setMediaView(View mediaView) { this.mediaView = mediaView; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getAppVersion() { return appVersion; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public String getDeveloper() { return developer; }
    public void setDeveloper(String developer) { this.developer = developer; }
    public String getPrivacyAgreement() { return privacyAgreement; }
    public void setPrivacyAgreement(String privacyAgreement) { this.privacyAgreement = privacyAgreement; }
    public String getAppPremissionUrl() { return appPremissionUrl; }
    public void setAppPremissionUrl(String appPremissionUrl) { this.appPremissionUrl = appPremissionUrl; }
    public void setAppIntroUrl(String appIntroUrl) { this.appIntroUrl = appIntroUrl; }
}
