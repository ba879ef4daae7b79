/*
 * Native express ad contract adding a raw-typed ad info map and destroy to the bidding base.
 */
package com.kc.bw.common.Iinterface;

import androidx.annotation.Keep;

import com.kc.bw.common.Ibase.IBaseInterface;

import java.util.Map;

@Keep public interface INativeExpressInterface extends IBaseInterface<INativeExpressInterface> {

    /**
     * 获取有无广告缓存数据 如有则证明调度成功
     */
    Map getAdInfo();



    void destroy();
}
