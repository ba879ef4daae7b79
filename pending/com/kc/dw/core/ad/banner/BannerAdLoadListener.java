package com.kc.dw.core.ad.banner;

import sdk.keep.annotation.api.KeepApi;

import com.kc.dw.core.ad.IAdEventListener;

@KeepApi
public interface BannerAdLoadListener extends IAdEventListener<IBannerAd> {

}
