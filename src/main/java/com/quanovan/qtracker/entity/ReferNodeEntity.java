package com.quanovan.qtracker.entity;

import java.io.Serializable;

/**
 * Where the current page was entered from: the previous page and the click on it that led here.
 */
public class ReferNodeEntity implements Serializable {
    public String pageId;
    public String positionId;

    public ReferNodeEntity() {
    }

    public ReferNodeEntity(String pageId, String positionId) {
        this.pageId = pageId;
        this.positionId = positionId;
    }
}
