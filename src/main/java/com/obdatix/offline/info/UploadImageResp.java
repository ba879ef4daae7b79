package com.obdatix.offline.info;

/**
 * An uploaded picture: where it can be read.
 */
public class UploadImageResp {
    public String url;
}
