/*
 * Marker interface that binds IAdLoadListener to IBannerAd and adds no methods.
 */
package com.kc.dw.core.ad.banner;

import androidx.annotation.Keep;

import com.kc.dw.core.loader.IAdLoadListener;

@Keep
public interface BannerAdListener extends IAdLoadListener<IBannerAd> {

}
