package com.obdatix.biz.jsbridge.bean;

/**
 * A picture the upload server stored: the URL it is read back at.
 */
public class PhotoV2Bean {
    public String imageUrl;
}
