/*
 * Serializable holder of jump data, with flags, params, a jump key and a share image link,
 * preserved by @Keep.
 */
package com.obdatix.lib.qtsrouterapi.route.entity;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class BaseJumpEntity implements Serializable {
    public Integer customizeFlags; //自定义Flag
    public String param;
    public String jumpKey;
    public String jumpParam;
    public String shareImage;//分享图片链接地址
}
