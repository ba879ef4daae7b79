package com.kc.dw.core.ad.banner;

import androidx.annotation.Keep;

/**
 * Banner ad interaction listener.
 */
@Keep
public interface BannerInteractionListener {

    /**
     * <p>
     * 广告点击
     */
    void onAdClicked();

}
