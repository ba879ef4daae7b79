package com.obdatix.biz.jsbridge.bean;

/**
 * The title a page asks the native title bar to show.
 */
public class NativeTitleBean {
    public String title;

    public String getTitle() {
        return title;
    }
}
