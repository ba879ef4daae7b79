package com.obdatix.common.entity;

import com.google.gson.Gson;
import com.obdatix.common.amodularization.entity.GeneralModule;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The "param" of a general module request: the modules asked for, plus the common parameters (the
 * user's towns ...) that the app added for every request.
 */
public class ModuleParams {
    public static final Map<String, String> commonParams = new ConcurrentHashMap<>();

    public final List<GeneralModule> modules = new ArrayList<>();

    public static void addCommonParams(String key, String value) {
        if (key != null && value != null) {
            commonParams.put(key, value);
        }
    }

    public ModuleParams add(GeneralModule module) {
        modules.add(module);
        return this;
    }

    public String toJson() {
        Map<String, Object> param = new LinkedHashMap<>(commonParams);
        param.put("modules", modules);
        return new Gson().toJson(param);
    }
}
