package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * A coded choice: its key and the Chinese text shown for it.
 */
public class ChineseMode implements Serializable {
    public String key;
    public String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
