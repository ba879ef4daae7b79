/*
 * Interaction callback for draw ads that redeclares the inherited onAdClicked.
 */
package com.kc.dw.core.ad.draw;

import androidx.annotation.Keep;

import com.kc.dw.core.loader.InteractionListener;

@Keep
public interface DrawInteractionListener extends InteractionListener {
    @Override
    void onAdClicked();

}
