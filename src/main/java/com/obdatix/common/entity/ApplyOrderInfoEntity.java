package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * The payment order of an application; payStatus 30 is paid.
 */
public class ApplyOrderInfoEntity implements Serializable {
    public Integer payStatus;
    public Long partJobId;
    public Long applyId;

    public Long getApplyId() {
        return applyId;
    }
}
