package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * A search hint shown in the home search box.
 */
public class HintDefaultEntity implements Serializable {
    public String hint;
}
