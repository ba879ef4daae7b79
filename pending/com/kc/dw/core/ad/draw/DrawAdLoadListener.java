package com.kc.dw.core.ad.draw;

import base.annotation.keep.api.KeepApi;

import com.kc.dw.core.ad.IAdEventListener;

@KeepApi
public interface DrawAdLoadListener extends IAdEventListener<IDrawAd> {
}
