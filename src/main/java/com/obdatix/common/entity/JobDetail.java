package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * The real job behind a virtual one.
 */
public class JobDetail implements Serializable {
    public long partJobId;
}
