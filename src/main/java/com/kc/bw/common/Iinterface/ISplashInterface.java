/*
 * Splash ad contract on top of the bidding base: a buyer id is fetched per slot through an
 * IGetBuyerIdListener callback, loading takes a WMAdSlot and reports to an XAdSplashListener, and
 * showing renders into a caller-supplied ViewGroup.
 */
package com.kc.bw.common.Iinterface;

import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.kc.bw.common.Ibase.IBaseInterface;
import com.kc.bw.common.Ilistener.XAdSplashListener;
import com.kc.bw.common.bean.WMAdSlot;

import java.util.Map;

@Keep public interface ISplashInterface extends IBaseInterface<ISplashInterface> {

    /**
     * 根据广告位 ID 获取 BuyerId，结果通过回调返回
     */
    void getBuyerIdWithAdSlotId(String adSlotId,IGetBuyerIdListener callBack);

    /**
     * 告诉广告平台用户需要缓存广告数据
     */
    void load(WMAdSlot adSlot, XAdSplashListener xAdSplashListener);

    /**
     * 获取有无广告缓存数据 如有则证明调度成功
     */
    Map getAdInfo();

    /**
     * 展示广告
     */
    void show(ViewGroup viewGroup);

    /**
     * 销毁广告
     */
    void destroy();
}
