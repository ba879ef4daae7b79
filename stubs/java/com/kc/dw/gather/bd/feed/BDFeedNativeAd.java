// Stand-in for the aggregation SDK's Baidu self-render feed ad (com.kc), which BDFeedAdapter names and the first
// commit lacks: copies what the Baidu ad shows; binding registers the host's views with Baidu, whose exposure and
// clicks are reported.
package com.kc.dw.gather.bd.feed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.kc.dw.platform.custom.recycler.MsCustomRecyclerFeedAd;

import java.util.List;

public class BDFeedNativeAd extends MsCustomRecyclerFeedAd {
    /** A single-image ad, as the other networks' wrappers number it. */
    public static final int PATTERN_IMAGE = 12;
    public final Context context;
    public final NativeResponse nativeResponse;

    public BDFeedNativeAd(Context context, NativeResponse nativeResponse) {
        this.context = context;
        this.nativeResponse = nativeResponse;
        setTitle(nativeResponse.getTitle());
        setDesc(nativeResponse.getDesc());
        setIconUrl(nativeResponse.getIconUrl());
        if (nativeResponse.getImageUrl() != null) {
            setImgUrls(new String[]{nativeResponse.getImageUrl()});
        }
        setAdPatternType(PATTERN_IMAGE);
    }

    @Override
    public void bindAdToView(Context context, ViewGroup container, List<View> clickViews) {
        nativeResponse.registerViewForInteraction(container, clickViews, new NativeResponse.AdInteractionListener() {
            @Override
            public void onADExposed() {
                callAdExposure();
            }

            @Override
            public void onAdClick() {
                callAdClicked();
            }
        });
    }
}
