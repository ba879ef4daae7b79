package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * A user who applied for a job, as the detail page's avatar row shows them.
 */
public class SignUserEntity implements Serializable {
    public String logo;
    public String name;

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }
}
