package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * A made application, with the employer's contact when the job gives one: contactType is one of
 * ContactActionHelper's types, contactNo the number or id, contactUrl a page of an official
 * account, qrCode the code a mini program shows.
 */
public class ApplySuccessEntity implements Serializable {
    public int contactType;
    public String contactNo;
    public String contactUrl;
    public String qrCode;
    public long empUserId;
}
