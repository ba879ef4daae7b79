/*
 * Rewarded ad contract extending the bidding base with load, an ad info map whose contents signal
 * cached data, show on a Context, and destroy.
 */
package com.kc.bw.common.Iinterface;

import android.content.Context;

import androidx.annotation.Keep;

import com.kc.bw.common.Ibase.IBaseInterface;

import java.util.Map;

@Keep public interface IRewordInterface extends IBaseInterface<IRewordInterface> {

    /**
     * 告诉广告平台用户需要缓存广告数据
     */
    void load();

    /**
     * 获取有无广告缓存数据 如有则证明调度成功
     */
    Map getAdInfo();

    /**
     * 展示广告
     */
    void show(Context activity);

    void destroy();
}
