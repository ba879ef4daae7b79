package com.kc.bw.common.Iinterface;

import androidx.annotation.Keep;

/**
 * Receives the getBuyerIdWithAdSlotId outcome: the id on success, a message on failure.
 */
@Keep public interface  IGetBuyerIdListener {

     /**
      * 获取 BuyerId 成功后回调
      */
     void onSuccess(String buyerId);


     /**
      * 获取 BuyerId 失败后回调
      */
     void onFail(String msg);
}
