/*
 * Adapts a Huawei NativeAd into a feed item whose assets the app lays out itself. The constructor
 * copies the text, icon and image URLs, picks a pattern type from the creative type, and builds
 * the media view. bindAdToView later makes sure the app's creative view sits inside a NativeView,
 * binding the ad there unless getMedia already bound it.
 */
package com.kc.dw.gather.huawei.feed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.huawei.hms.ads.Image;
import com.huawei.hms.ads.nativead.MediaView;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeView;
import com.kc.dw.core.ad.recycler.RecyclerAdUtils;
import com.kc.dw.core.view.TouchAdContainer;
import com.kc.dw.core.view.TouchPositionListener;
import com.kc.dw.platform.custom.recycler.MsCustomRecyclerFeedAd;

import java.util.List;

@Keep
public class HWNativeAd extends MsCustomRecyclerFeedAd {
    public final NativeAd nativeAd;

    public HWNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        // With a null ad only the field is set; no assets or media view are filled in.
        if (nativeAd == null) {
            return;
        }
        setAdPatternType(getPatternType());
        setTitle(nativeAd.getTitle());
        setDesc(nativeAd.getDescription());
        setActionText(nativeAd.getCallToAction());
        // Icon and images are read in separate try blocks, so a missing icon, such as a null
        // getIcon result, does not stop the image URLs from being set.
        try {
        Image icon = nativeAd.getIcon();
        String uriString = icon.getUri().toString();
        setIconUrl(uriString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
        List<Image> images = nativeAd.getImages();
        if (images != null && images.size() > 0) {
            String[] imgUrls = new String[images.size()];
            for (int i = 0;i < images.size();i ++) {
                imgUrls[i] = images.get(i).getUri().toString();
            }
            setImgUrls(imgUrls);
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after setAdPatternType because getMedia branches on the pattern type.
        setMediaView(getMedia());
    }

    private View getMedia() {
        MediaView mediaView = new MediaView(this.mediaView.getContext());
        mediaView.setMediaContent(nativeAd.getMediaContent());
        // For pattern 2 the MediaView is wrapped in a NativeView bound here, which is why
        // bindAdToView skips binding for that pattern.
        if (getAdPatternType() == 2) {
            //视频显示到view上
            NativeView nativeView = new NativeView(mediaView.getContext());
            nativeView.addView(mediaView);
            nativeView.setNativeAd(nativeAd);
            return nativeView;
        }
        return mediaView;
    }

    private int getPatternType() {
        // Creative types 9, 6 and 106 map to 2; types 2, 3, 102 and 103 map to 12; types 8 and 108
        // map to 13; anything else maps to 11. For example, creative type 103 yields 12.
        int creativeType = nativeAd.getCreativeType();
        switch (creativeType) {
            case 9:
            case 6:
            case 106:
                return 2;
            case 2:
            case 3:
                //大图、小图
                return 12;
            case 108:
            case 8:
                return 13;
            case 103:
            case 102:
                return 12;
        }
        return 11;
    }

    @Override
    public void bindAdToView(Context context, ViewGroup creativeViewGroup, List<View> ctaViews) {
        ViewGroup[] viewGroups = RecyclerAdUtils.getInfo(creativeViewGroup, HWNativeAd.class, NativeView.class);
        NativeView originNativeView = (NativeView) viewGroups[1];
        // When the creative view has no NativeView yet, one is inserted in its place. The original
        // group goes inside a TouchAdContainer with full-size layout params and a
        // TouchPositionListener for this ad. That container goes inside the new NativeView, which
        // takes the original's index, layout params and id so the surrounding layout stays the
        // same.
        if (originNativeView == null) {
            ViewGroup originViewGroup = viewGroups[0];
            originNativeView = new NativeView(originViewGroup.getContext());
            ViewGroup parent = (ViewGroup) originViewGroup.getParent();
            // Without a parent there is nothing to replace, so the new NativeView is not attached.
            if (parent != null) {
                int indexOfChild = parent.indexOfChild(originViewGroup);
                ViewGroup.LayoutParams layoutParams = originViewGroup.getLayoutParams();
                ViewGroup.LayoutParams layoutParams1 = new ViewGroup.LayoutParams(-1, -1);
                parent.removeView(originViewGroup);
                TouchAdContainer touchContainer = new TouchAdContainer(originViewGroup.getContext());
                touchContainer.setTouchPositionListener(new TouchPositionListener(this));
                touchContainer.addView(originViewGroup, layoutParams1);
                originNativeView.setId(originViewGroup.getId());
                //容器放入NativeView中,NativeView替换原来的位置
                originNativeView.addView(touchContainer, layoutParams1);
                parent.addView(originNativeView, indexOfChild, layoutParams);
            }
        }

        if (getAdPatternType() != 2) {
            //没有视频，原生可以绑定
            originNativeView.setNativeAd(nativeAd);
        }
    }
}
