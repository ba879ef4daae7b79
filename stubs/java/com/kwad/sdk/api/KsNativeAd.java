// Stand-in for the KS ad SDK's self-render ad (com.kwad.sdk.api.KsNativeAd): a placeholder app-download ad with one
// image and a video stand-in; the host draws it and registers its views: a tap on one of them is a click, the
// container's first showing the exposure.
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import adnet.PlaceholderAd;

public final class KsNativeAd extends KsAd {
    /** Interaction type of an app-download ad; material type of a single image. */
    public static final int INTERACTION_DOWNLOAD = 1;
    public static final int MATERIAL_SINGLE_IMAGE = 2;

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);
    }

    KsNativeAd(long posId) {
        super(posId);
    }

    public String getAdDescription() {
        return "KS native ad " + posId;
    }

    public String getAppName() {
        return "KS placeholder app";
    }

    public String getAppIconUrl() {
        return PlaceholderAd.imageUrl();
    }

    public int getInteractionType() {
        return INTERACTION_DOWNLOAD;
    }

    public int getMaterialType() {
        return MATERIAL_SINGLE_IMAGE;
    }

    /**
     * The config is ignored, so videoSoundEnable has no effect here, unlike the KS SDK, which
     * applies it to playback; the playback callbacks do nothing.
     */
    public View getVideoView(Context context, KsAdVideoPlayConfig config) {
        return PlaceholderAd.video(context, "KS video ad", new PlaceholderAd.Playback() {
            public void onStart() {
            }

            public void onProgress(long currentMs, long durationMs) {
            }

            public void onComplete() {
            }
        });
    }

    /**
     * Always 0 here, as is getVideoHeight, unlike the KS SDK, which gives the video's size.
     */
    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public List<KsImage> getImageList() {
        return Collections.singletonList(new KsImage(PlaceholderAd.imageUrl(), 480, 270));
    }

    public KsImage getVideoCoverImage() {
        return null;
    }

    public String getActionDescription() {
        return "立即下载";
    }

    public String getAdSource() {
        return "KS";
    }

    public String getAdSourceLogoUrl(int type) {
        return null;
    }

    public String getAppVersion() {
        return "1.0";
    }

    public String getCorporationName() {
        return "KS placeholder developer";
    }

    public String getAppPrivacyUrl() {
        return "https://ks.example/app/privacy";
    }

    public String getPermissionInfoUrl() {
        return "https://ks.example/app/permissions";
    }

    public String getIntroductionInfo() {
        return "A placeholder app of the KS stand-in";
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        PlaceholderAd.onShown(container, () -> listener.onAdShow(this));
    }

    public void registerViewForInteraction(Activity activity, ViewGroup container, List<View> clickViews, AdInteractionListener listener) {
        registerViewForInteraction(container, clickViews, listener);
    }
}
