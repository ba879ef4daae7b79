package com.obdatix.common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * What the fee of a pay job covers, as pictures.
 */
public class DetailFeeEntity implements Serializable {
    public List<ImageDetailItem> feeJobDesc;

    public List<ImageDetailItem> getFeeJobDesc() {
        return feeJobDesc;
    }
}
