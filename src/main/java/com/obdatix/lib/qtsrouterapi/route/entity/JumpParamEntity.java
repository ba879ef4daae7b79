package com.obdatix.lib.qtsrouterapi.route.entity;

/**
 * One key/value parameter of a jump.
 */
public class JumpParamEntity {
    public String key;
    public String value;
}
