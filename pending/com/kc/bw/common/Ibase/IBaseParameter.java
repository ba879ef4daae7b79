package com.kc.bw.common.Ibase;

import android.content.Context;

import b.d0.a.a.a;

import com.kc.bw.common.Iinterface.IGetBuyerIdListener;

/**
 * T only fixes what getExtraBean returns; every other getter is shared.
 */
@a public interface IBaseParameter<T> {

     Context getContext();

     IGetBuyerIdListener getBuyerIdListener();

     String getServerBidToken();

     String getAdSlotId();

     int getAdWidth();

     int getAdHeight();

     T getExtraBean();

}
