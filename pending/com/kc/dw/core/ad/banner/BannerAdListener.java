package com.kc.dw.core.ad.banner;

import sdk.keep.annotation.api.KeepApi;

import com.kc.dw.core.loader.IAdLoadListener;

@KeepApi
public interface BannerAdListener extends IAdLoadListener<IBannerAd> {

}
