/*
 * A payment answer whose payload sits in one nested object. Every field is a String, the timestamp
 * included, and is passed on as the server sent it.
 */
package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * What the payment service needs to pay an application: the WeChat request fields, or the Alipay
 * order string.
 */
public class PayInfoEntity implements Serializable {
    /**
     * Null unless set, so callers check it before reading the request fields.
     */
    public PayObject object;

    public PayObject getObject() {
        return object;
    }

    public static class PayObject implements Serializable {
        /**
         * partnerid has no getter and is read as the public field.
         */
        public String partnerid;
        public String prepayid;
        public String nonceStr;
        public String timeStamp;
        public String packages;
        public String paySign;
        public String orderInfo;

        public String getPrepayid() {
            return prepayid;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getPackages() {
            return packages;
        }

        public String getPaySign() {
            return paySign;
        }
    }
}
