package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * A made application.
 */
public class ApplySuccessEntity implements Serializable {
    public long partJobApplyId;
}
