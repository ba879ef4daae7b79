package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * The answer to starting a delayed application: status 1 means applications are being made.
 */
public class DelayJobListEntity implements Serializable {
    public int status;

    public int getStatus() {
        return status;
    }
}
