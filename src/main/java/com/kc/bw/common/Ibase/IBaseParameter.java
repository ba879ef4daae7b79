/*
 * Read-only inputs for an ad request: context, buyer id callback, server bid token, slot id, pixel
 * size and an extra object typed by T.
 */
package com.kc.bw.common.Ibase;

import android.content.Context;

import androidx.annotation.Keep;

import com.kc.bw.common.Iinterface.IGetBuyerIdListener;

@Keep public interface IBaseParameter<T> {

     Context getContext();

     IGetBuyerIdListener getBuyerIdListener();

     String getServerBidToken();

     String getAdSlotId();

     int getAdWidth();

     int getAdHeight();

     T getExtraBean();

}
