/*
 * Interstitial ad contract adding load, show on a Context, close and destroy to the bidding base,
 * plus a raw-typed ad info map.
 */
package com.kc.bw.common.Iinterface;

import android.content.Context;

import androidx.annotation.Keep;

import com.kc.bw.common.Ibase.IBaseInterface;

import java.util.Map;

@Keep public interface InterstitialInterface extends IBaseInterface<InterstitialInterface>{
    /**
     * 获取有无广告缓存数据 如有则证明调度成功
     */
    Map getAdInfo();

    /*
    * 调用以下方法进行缓存数据。
     */
    public void load();

    /*
     * 调用以下方法进行展示广告数据。
     */
    public void show(final Context activity);

    /*
      * 调用以下方法关闭广告页。
     */
    public void close();

    /*
     * 调用以下方法释放广告资源。
     */
    public void destroy();

    /**
     * Redeclared from IBaseInterface with the same signature, so implementers still write a single
     * isReady.
     */
    @Override
    public boolean isReady();
}
