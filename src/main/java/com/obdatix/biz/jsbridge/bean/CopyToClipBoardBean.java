package com.obdatix.biz.jsbridge.bean;

/**
 * The text a page asks to copy to the clipboard.
 */
public class CopyToClipBoardBean {
    public String content;

    public String getContent() {
        return content;
    }
}
