package com.obdatix.biz.jsbridge.bean;

/**
 * The title bar's right button a page asks for: its text, the page it opens, and whether it shows.
 */
public class JumpBean {
    public String text;
    public String url;
    public boolean showBtn;

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public boolean isShowBtn() {
        return showBtn;
    }
}
