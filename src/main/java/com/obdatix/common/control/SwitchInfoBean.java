package com.obdatix.common.control;

/**
 * One server switch: its number and its value.
 */
public class SwitchInfoBean {
    public int switchType;
    public String switchValue;

    public int getSwitchType() {
        return switchType;
    }

    public String getSwitchValue() {
        return switchValue;
    }
}
