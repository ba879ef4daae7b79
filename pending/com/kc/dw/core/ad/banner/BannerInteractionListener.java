package com.kc.dw.core.ad.banner;

import sdk.keep.annotation.api.KeepApi;

/**
 * Banner ad interaction listener.
 */
@KeepApi
public interface BannerInteractionListener {

    /**
     * <p>
     * 广告点击
     */
    void onAdClicked();

}
