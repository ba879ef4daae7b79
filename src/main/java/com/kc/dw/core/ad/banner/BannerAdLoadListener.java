/*
 * Marker interface that binds IAdEventListener to IBannerAd and adds no methods of its own.
 */
package com.kc.dw.core.ad.banner;

import androidx.annotation.Keep;

import com.kc.dw.core.ad.IAdEventListener;

@Keep
public interface BannerAdLoadListener extends IAdEventListener<IBannerAd> {

}
