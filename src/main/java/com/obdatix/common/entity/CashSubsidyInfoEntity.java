package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * The cash subsidy activity: whether it runs and the image of its popup.
 */
public class CashSubsidyInfoEntity implements Serializable {
    public boolean showAct;
    public String popUpImg;
}
