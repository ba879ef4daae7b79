package com.kc.bw.common.Iinterface;

import b.d0.a.a.a;

/**
 * Receives the getBuyerIdWithAdSlotId outcome: the id on success, a message on failure.
 */
@a public interface  IGetBuyerIdListener {

     /**
      * 获取 BuyerId 成功后回调
      */
     void onSuccess(String buyerId);


     /**
      * 获取 BuyerId 失败后回调
      */
     void onFail(String msg);
}
