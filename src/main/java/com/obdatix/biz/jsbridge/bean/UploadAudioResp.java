package com.obdatix.biz.jsbridge.bean;

/**
 * A video the upload server stored: its URL and that of its cover picture.
 */
public class UploadAudioResp {
    public String videoUrl;
    public String thumbUrl;
}
