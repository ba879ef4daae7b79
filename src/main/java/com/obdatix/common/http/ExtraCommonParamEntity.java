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
    /** The town of the user's IP address, and its kind. */
    public static String sIpTownId;
    public static String sUserIpTownType;

    /*
     * The parameters of one request, as the "spm" field carries them.
     */
    public String deviceId;
    public String brand;
    public String product;
    public String model;
    public String sessionId;
    public String oaid;
    public String zxid;
    public String last_zxid;
    public String appkey;
    public String version;
    public String versionCode;
    public String channel;
    public String downloadSource;
    public String timestamp;
    public String sign;
    public String address;
    public String townId;
    public String ipTownId;
    public String userIpTownType;
    public String selectTownId;
    public Map<String, String> commonInfo;
    public String webVersion;

    public static void putCommonTrackInfo(String key, String value) {
        commonInfoParams.put(key, value);
    }

    public static Map<String, String> getCommonInfoParams() {
        return commonInfoParams;
    }
}
