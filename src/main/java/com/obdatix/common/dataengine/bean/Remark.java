package com.obdatix.common.dataengine.bean;

/**
 * The remark JSON of an event, as EventTracker rewrites it when an authorized key is set.
 */
public class Remark {
    public String authorizedKey;
}
