package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * The located city that a job page was chosen for.
 */
public class LocationResources implements Serializable {
    public int townId;
}
