package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * The answer for a list module: its main data.
 */
public class ModuleEntry implements Serializable {
    public ModuleData mainData;

    public ModuleEntry(ModuleData mainData) {
        this.mainData = mainData;
    }

    public ModuleData getMainData() {
        return mainData;
    }
}
