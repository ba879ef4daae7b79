/*
 * Holds a user's real-name verification record, kept from code shrinking by @Keep; failReason
 * starts empty.
 */
package com.obdatix.customer.me.entity;

import androidx.annotation.Keep;

@Keep
public class UserAuthBean {
    /**
     * 身份证姓名
     */
    public String name;
    /**实名认证状态*/
    public String status;
    /**身份证号*/
    public String identityCardNO;
    /**用户实名认证ID*/
    public int userAuthenticateId;

    public String failReason="";

}
