package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * The price of a job that is paid for: the rush price applies when payJob is set, else the
 * original price; buttonName labels the apply button.
 */
public class NewPayInfoEntity implements Serializable {
    public boolean payJob;
    public double rushPrice;
    public double originPrice;
    public String buttonName;

    public boolean getPayJob() {
        return payJob;
    }

    public double getRushPrice() {
        return rushPrice;
    }

    public double getOriginPrice() {
        return originPrice;
    }

    public String getButtonName() {
        return buttonName;
    }
}
