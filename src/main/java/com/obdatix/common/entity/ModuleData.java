package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * The data of one page module; its type depends on the module (a job page is a WorkListEntity).
 */
public class ModuleData implements Serializable {
    public Object data;

    public ModuleData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
