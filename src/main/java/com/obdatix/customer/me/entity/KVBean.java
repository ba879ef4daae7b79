package com.obdatix.customer.me.entity;

import java.io.Serializable;

/**
 * A coded value of the profile, e.g. sex with key "FEMALE", "MALE" or "OTHER".
 */
public class KVBean implements Serializable {
    public String key;
    public String value;
}
