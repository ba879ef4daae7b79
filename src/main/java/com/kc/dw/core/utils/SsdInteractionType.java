package com.kc.dw.core.utils;

/**
 * Describe 交互类型
 */
public class SsdInteractionType {
    /**
     * These are plain int codes rather than an enum, so any other int passes unchecked.
     */
    public static final int NORMAL = 0; //一般广告
    public static final int DOWNLOAD_APP = 1;//下载应用
}
