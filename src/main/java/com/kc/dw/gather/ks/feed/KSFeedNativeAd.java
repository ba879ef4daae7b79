/*
 * Wraps one KsNativeAd as a recycler feed ad. The constructor copies text, image URLs, app
 * details, pattern and interaction types, the source logo and a muted video view into the base
 * class. bindAdToView later registers the caller's views for interaction and forwards clicks and
 * shows to callAdClicked and callAdExposure. An exception while copying stops at that step, so
 * setters after it are skipped.
 */
package com.kc.dw.gather.ks.feed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.kc.dw.platform.custom.recycler.MsCustomRecyclerFeedAd;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;

import java.util.ArrayList;
import java.util.List;

@Keep
public class KSFeedNativeAd extends MsCustomRecyclerFeedAd {
    public final KsNativeAd ksNativeAd;
    public final Context context;

    public KSFeedNativeAd(final Context context, final KsNativeAd ksNativeAd) {
        this.context = context;
        this.ksNativeAd = ksNativeAd;
        // A null ad gives a wrapper with nothing set, and bindAdToView then does nothing.
        if (ksNativeAd != null) {
            try {
                // The title is taken from the app name, which setAppName below also receives.
                setTitle(ksNativeAd.getAppName());
                setDesc(ksNativeAd.getAdDescription());
                setActionText(ksNativeAd.getActionDescription());
                setFrom(ksNativeAd.getAdSource());
                // With a video cover and two images this yields three URLs with the cover first;
                // when the list is empty imgUrls is left at whatever the base class holds.
                List<String> imgList = getImgList(ksNativeAd);
                if(imgList!=null && !imgList.isEmpty()) {
                    imgUrls = new String[imgList.size()];
                    int i=0;
                    for(String imgUrl : imgList) {
                        imgUrls[i]=imgUrl;
                        i++;
                    }
                }
                setAdPatternType(getAdPatternType(ksNativeAd));
                setInteractionType(getInteractionType(ksNativeAd));
                //平台logo
                setFromLogo(ksNativeAd.getAdSourceLogoUrl(0));
                //联盟应用详情下载类
                if(ksNativeAd.getAppIconUrl()!=null){
                    setIconUrl(ksNativeAd.getAppIconUrl());
                }
                setAppName(ksNativeAd.getAppName());
                setAppVersion(ksNativeAd.getAppVersion());
                setDeveloper(ksNativeAd.getCorporationName());
                setPrivacyAgreement(ksNativeAd.getAppPrivacyUrl());
                setAppPremissionUrl(ksNativeAd.getPermissionInfoUrl());
                setAppIntroUrl(ksNativeAd.getIntroductionInfo());
                // Built eagerly with sound off, so every wrapper creates its video view when it is
                // constructed.
                final View videoView = ksNativeAd.getVideoView(context, new KsAdVideoPlayConfig.Builder().videoSoundEnable(false).build());
                setMediaView(videoView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // maps the material type to the pattern type: 1 -> 2, 3 -> 13, otherwise 12
    private int getAdPatternType(KsNativeAd ksNativeAd) {
        // The default 12 is also the result when getMaterialType throws.
        int patternType = 12;
        try {
            int materialType = ksNativeAd.getMaterialType();
            if(materialType==1){
                patternType =2;
            }else if(materialType==3){
                patternType = 13;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return patternType;
    }

    /**
     * The cover URL is added only when non-empty, but gallery images are skipped only when null,
     * so an empty gallery URL still gets through. On an exception the URLs collected so far are
     * returned.
     */
    private List<String> getImgList(KsNativeAd ksNativeAd) {
        List<String> list = new ArrayList<>();
        try {
            List<KsImage> imageList = ksNativeAd.getImageList();
            KsImage videoCoverImage = ksNativeAd.getVideoCoverImage();
            if(videoCoverImage!=null && !TextUtils.isEmpty(videoCoverImage.getImageUrl())){
                list.add(videoCoverImage.getImageUrl());
            }
            if(imageList!=null && !imageList.isEmpty()){
                for(int i=0; i<imageList.size();i++){
                    KsImage image = imageList.get(i);
                    if(image!=null){
                        list.add(image.getImageUrl());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Only 1 passes through; any other value, such as 2, or a thrown error yields 0.
     */
    private int getInteractionType(KsNativeAd ksNativeAd) {
        try {
            int interactionType = ksNativeAd.getInteractionType();
           if(interactionType==1){
               return 1;
           }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void bindAdToView(Context ctx, ViewGroup viewGroup, List<View> list) {
        try {
            if (this.ksNativeAd != null) {
                KSFeedNativeAd ksFeedNativeAd = this;
                // ctx must be an Activity; otherwise the cast throws, the catch below prints it,
                // and no views are registered.
                ksNativeAd.registerViewForInteraction((Activity) ctx, (ViewGroup) viewGroup, list, new KsNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                        ksFeedNativeAd.callAdClicked();
                    }

                    @Override
                    public void onAdShow(KsNativeAd ksNativeAd) {
                        ksFeedNativeAd.callAdExposure();
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {

                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }

                    // Returns false without using the supplied listener.
                    @Override
                    public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                        return false;
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
