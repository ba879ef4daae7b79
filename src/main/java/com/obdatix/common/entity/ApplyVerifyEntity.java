package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * The check before applying: whether the user may apply, and why not.
 */
public class ApplyVerifyEntity implements Serializable {
    public boolean pass;
    public String msg;
}
