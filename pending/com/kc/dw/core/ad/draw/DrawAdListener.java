package com.kc.dw.core.ad.draw;

import base.annotation.keep.api.KeepApi;

import com.kc.dw.core.loader.IAdLoadListener;

@KeepApi
public interface DrawAdListener extends IAdLoadListener<IDrawAd> {
	
}
