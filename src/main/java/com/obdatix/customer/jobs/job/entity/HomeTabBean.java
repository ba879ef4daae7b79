package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/**
 * A home tab with an optional corner badge text.
 */
public class HomeTabBean implements Serializable {
    public String angle;

    public String getAngle() {
        return angle;
    }
}
