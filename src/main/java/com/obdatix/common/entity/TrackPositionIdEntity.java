package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * First and second segments of a position id; the caller gives the third one per event.
 */
public class TrackPositionIdEntity implements Serializable {
    public long positionFir;
    public long positionSec;
    public String page_args;

    public TrackPositionIdEntity(long positionFir, long positionSec) {
        this.positionFir = positionFir;
        this.positionSec = positionSec;
    }
}
