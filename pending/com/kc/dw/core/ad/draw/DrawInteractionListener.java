package com.kc.dw.core.ad.draw;

import base.annotation.keep.api.KeepApi;

import com.kc.dw.core.loader.InteractionListener;

@KeepApi
public interface DrawInteractionListener extends InteractionListener {
    @Override
    void onAdClicked();

}
