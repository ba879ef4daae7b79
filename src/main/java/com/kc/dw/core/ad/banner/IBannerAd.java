package com.kc.dw.core.ad.banner;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.kc.dw.core.ad.IAd;

/**
 * Banner ad interface
 */
@Keep
public interface IBannerAd extends IAd {

    /**
     * 显示广告
     *
     * @param container 广告承载容器
     */
    void showAd(ViewGroup container);

    /**
     * 显示广告 带activity入参
     */
    void showAd(Activity activity, ViewGroup container);

    /**
     * 广告宽高设置
     */
    void setWidthAndHeight(int positionWidth, int positionHeight);

    /**
     * banner广告渲染实现
     */
    void render();

    /**
     * 设置banner广告关闭按钮显隐
     */
    void setCloseButtonVisible(boolean visible);
}
