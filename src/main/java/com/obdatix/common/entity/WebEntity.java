package com.obdatix.common.entity;

/**
 * A page's floating skip button: whether it shows, its picture and the page it opens.
 */
public class WebEntity {
    public boolean isShowed;
    public String backGroundUrl;
    public String targetUrl;

    public boolean isShowed() {
        return isShowed;
    }

    public String getBackGroundUrl() {
        return backGroundUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
