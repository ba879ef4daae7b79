package com.obdatix.component.student.ad.entity;

import com.quanovan.qtracker.entity.EventEntity;

/**
 * How a page places one of its ads (adBanner's updateAd): the ad's view id, its margins in the page's
 * 375-wide units, whether it shows and is centred, its background and border, and the exposure event
 * that its show and click report.
 */
public class ViewUpdateParams {
    public String viewId;
    public EventEntity ptpContentData;
    public boolean alignCenterX;
    public boolean show;
    public String backgroundColor;
    public double marginTop;
    public double marginBottom;
    public double marginLeft;
    public double marginRight;
    private double borderWidth;
    private String borderColor;
    private double borderRadius;

    public double getBorderWidth() {
        return borderWidth;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public double getBorderRadius() {
        return borderRadius;
    }
}
