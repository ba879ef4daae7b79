package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * A job's detail as the apply flow reads it.
 */
public class WorkDetailEntity implements Serializable {
    public long partJobId;
    public String title;
    public String client_p_matchJobId;

    public long getPartJobId() {
        return partJobId;
    }

    public String getTitle() {
        return title;
    }

    public String getClient_p_matchJobId() {
        return client_p_matchJobId;
    }
}
