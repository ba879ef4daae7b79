/*
 * Turns one JADMaterialData into the recycler feed-ad model. The constructor copies title,
 * description, source, image URLs and image size into inherited fields and picks a pattern type
 * from the image count. bindAdToView registers the views with JADNative and forwards click, close
 * and exposure events to the inherited call methods.
 */
package com.kc.dw.gather.jd.feed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.jd.ad.sdk.dl.addata.JADMaterialData;
import com.jd.ad.sdk.nativead.JADNative;
import com.jd.ad.sdk.nativead.JADNativeInteractionListener;
import com.kc.dw.platform.custom.recycler.MsCustomRecyclerFeedAd;

import java.util.List;

@Keep
public class JDFeedNativeAd extends MsCustomRecyclerFeedAd {

    public final JADNative jadNative;
    public final JADMaterialData ad;

    public JDFeedNativeAd(JADNative jadNative, JADMaterialData ad) {
        this.jadNative = jadNative;
        this.ad = ad;
        if (ad != null) {

            // Any exception from the material getters is printed and leaves the remaining fields
            // unset.
            try {
                setTitle(ad.getTitle());
                setDesc(ad.getDescription());
                setFrom(ad.getResource());
                List<String> imageList = ad.getImageUrls();
                if (imageList != null && !imageList.isEmpty()) {
                    // imgUrls is left as it was when the URL list is null or empty.
                    imgUrls = new String[imageList.size()];
                    int i = 0;
                    for (String a : imageList) {
                        imgUrls[i] = a;
                        i++;
                    }
                }

                setWidth(ad.getImageWidth());
                setHeight(ad.getImageHeight());
                setAdPatternType(getAdPatternType(ad));
                setInteractionType(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private int getAdPatternType(JADMaterialData ad) {
        // Two or more image URLs give 13, otherwise 12; for example, three URLs give 13, and one
        // or none give 12.
        if (ad.getImageUrls() != null && (1 < ad.getImageUrls().size())) {
            return 13;
        }
        return 12;

    }

    @Override
    public void bindAdToView(final Context context, ViewGroup viewGroup, final List<View> clickViews) {
        // context is cast to Activity, so a non-Activity context throws ClassCastException.
        jadNative.registerNativeView((Activity) context, viewGroup, clickViews, null, new JADNativeInteractionListener() {
            @Override
            public void onClick(View view) {
                callAdClicked();
            }

            @Override
            public void onClose(View view) {

                callAdClosed();
            }

            @Override
            public void onExposure() {

                callAdExposure();

            }
        });
    }

}
