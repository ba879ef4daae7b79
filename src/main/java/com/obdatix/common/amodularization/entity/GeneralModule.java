package com.obdatix.common.amodularization.entity;

import com.obdatix.common.entity.ModuleParams;

import java.util.HashMap;
import java.util.Map;

/**
 * The request for one module of the general module API: its group and its own parameters.
 */
public class GeneralModule {
    public int groupId;
    public Map<String, Object> params = new HashMap<>();

    public GeneralModule(int groupId) {
        this.groupId = groupId;
    }

    public GeneralModule put(String key, Object value) {
        if (value != null) {
            params.put(key, value);
        }
        return this;
    }

    /**
     * A parameter that every module request carries from now on.
     */
    public static void addCommonParams(String key, String value) {
        ModuleParams.addCommonParams(key, value);
    }
}
