package com.obdatix.common.http;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The common parameters sent with requests; the track info set at launch is part of them.
 */
public class ExtraCommonParamEntity {
    public static final Map<String, String> commonInfoParams = new ConcurrentHashMap<>();
    /** The town the user picked by hand. */
    public static String sSelectTownId;

    public static void putCommonTrackInfo(String key, String value) {
        commonInfoParams.put(key, value);
    }

    public static Map<String, String> getCommonInfoParams() {
        return commonInfoParams;
    }
}
