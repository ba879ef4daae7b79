package com.obdatix.biz.jsbridge.bean;

/**
 * Whether a page wants the native title bar shown.
 */
public class DisplayHeadBean {
    public boolean show;

    public boolean isShow() {
        return show;
    }
}
