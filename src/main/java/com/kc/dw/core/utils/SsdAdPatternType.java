/*
 * Holds int codes for ad pattern kinds; AdSlotUtil compares a slot's pattern with VIDEO to pick
 * the creative type and URL fields.
 */
package com.kc.dw.core.utils;

public class SsdAdPatternType {
    public static final int VIDEO = 2; //视频广告
    public static final int IMAGE = 1;//图文广告
    public static final int SMALL_IMAGE = 11;//单小图
    public static final int LARGE_IMAGE = 12;//单大图
    public static final int THREE_IMAGE = 13;//三图
    public static final int PRE_RENDER=100000;//模板渲染
    public static final int MIX_RENDER=200000;//复合渲染

}
