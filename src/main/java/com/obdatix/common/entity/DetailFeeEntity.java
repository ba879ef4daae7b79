package com.obdatix.common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * What the fee of a pay job covers, as pictures.
 */
public class DetailFeeEntity implements Serializable {
    public List<ImageDetailItem> feeJobDesc;
    /** 0 before the rush price starts, 1 while it runs; each has its apply button text. */
    public int rushStatus;
    public Buttons buttons;

    public static class Buttons implements Serializable {
        public String btn1;
        public String btn2;
    }

    public List<ImageDetailItem> getFeeJobDesc() {
        return feeJobDesc;
    }
}
