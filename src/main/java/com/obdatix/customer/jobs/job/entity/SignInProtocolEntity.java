package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/**
 * The agreement a user signs with an employer before applying: result 2 must be accepted, 1 only
 * shows the remark, else there is none.
 */
public class SignInProtocolEntity implements Serializable {
    public int result;
    public String remark;
    public String title;
    public String protocolLink;
    public String protocolId;

    public int getResult() {
        return result;
    }

    public String getRemark() {
        return remark;
    }

    public String getTitle() {
        return title;
    }

    public String getProtocolLink() {
        return protocolLink;
    }
}
