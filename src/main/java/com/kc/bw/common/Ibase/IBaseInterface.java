package com.kc.bw.common.Ibase;

import android.os.Bundle;

import androidx.annotation.Keep;

/**
 * Each ad-type interface passes itself as T, so setImplement takes another object of that same
 * interface type.
 */
@Keep public interface IBaseInterface<T> {

    /**
     * 设置具体的实现对象
     * @param imp 实现对象
     */
     void setImplement(T imp);


    /**
     * 告诉广告平台用户是否已经参团竞价
     * @return
     * true 标识参团竞价成功了
     */
     boolean isReady();


    /**
     * 获取当前的版本 查看是否出现版本偏差
     */
    String getCurrentVCode();

    /**
     * 告诉广告平台用户竞价是成功的 并传递相关竞价成功后的信息
     */
     void sendWinNotificationWithInfo(Bundle result);

    /**
     * 告诉广告平台用户竞价是失败的 并传递相关竞价失败后的信息
     */
     void sendLossNotificationWithInfo(Bundle result);


    /**
     * 获取唯一标识
     */
     String getRequestId();


    /**
     * 获取出价金额
     */
     int getECPM();


}
