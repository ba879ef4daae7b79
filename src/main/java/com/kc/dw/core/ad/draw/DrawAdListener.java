/*
 * Load listener for draw ads, binding the generic ad type to IDrawAd.
 */
package com.kc.dw.core.ad.draw;

import androidx.annotation.Keep;

import com.kc.dw.core.loader.IAdLoadListener;

@Keep
public interface DrawAdListener extends IAdLoadListener<IDrawAd> {
	
}
