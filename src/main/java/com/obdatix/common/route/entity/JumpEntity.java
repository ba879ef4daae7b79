package com.obdatix.common.route.entity;

import com.obdatix.common.dataengine.bean.BaseTraceJumpEntity;

/**
 * A resource the app shows (banner, category, card) and where a tap on it goes.
 */
public class JumpEntity extends BaseTraceJumpEntity {
    public String title;
    public String subTitle;
    public String image;
    public String jumpType;
}
