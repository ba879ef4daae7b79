package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * The second class of a job (its classification), as the server names it.
 */
public class WorkSecondClassEntity implements Serializable {
    public Integer classificationId;
}
