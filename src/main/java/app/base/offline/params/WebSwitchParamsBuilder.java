/*
 * Collects the offline engine's settings through chained setters. Each setter stores its argument
 * and returns this same builder, so the calls can be written as one expression in any order, and
 * calling a setter again overwrites the earlier value. Getters read back only part of the fields.
 */
package app.base.offline.params;

import java.util.ArrayList;
import java.util.List;

/**
 * What the offline engine sends and where: app and device identity, environment, location, the
 * client types whose packages it asks for, the offline host, the remote-config group of the
 * container and the logged-in account.
 */
public class WebSwitchParamsBuilder {
    private String acmDataId;
    private String acmGroup;
    private String appKey;
    /**
     * Starts as an empty list, so getClientTypes is non-null unless null is passed to the setter.
     */
    private List<Integer> clientTypes = new ArrayList<>();
    private String deviceId;
    private String env;
    private String version;
    /**
     * 0 until set, unlike the String fields, which stay null.
     */
    private int versionCode;
    /**
     * Latitude and longitude are kept as strings and stored without parsing.
     */
    private String lat;
    private String lon;
    private String offlineHost;
    private String townId;
    private String accountId;

    public WebSwitchParamsBuilder acmDataId(String acmDataId) {
        this.acmDataId = acmDataId;
        return this;
    }

    public WebSwitchParamsBuilder acmGroup(String acmGroup) {
        this.acmGroup = acmGroup;
        return this;
    }

    public WebSwitchParamsBuilder appKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public WebSwitchParamsBuilder clientTypes(List<Integer> clientTypes) {
        // Keeps the caller's list itself, so later changes to that list show through
        // getClientTypes.
        this.clientTypes = clientTypes;
        return this;
    }

    public WebSwitchParamsBuilder deviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public WebSwitchParamsBuilder env(String env) {
        this.env = env;
        return this;
    }

    public WebSwitchParamsBuilder version(String version) {
        this.version = version;
        return this;
    }

    public WebSwitchParamsBuilder versionCode(int versionCode) {
        this.versionCode = versionCode;
        return this;
    }

    public WebSwitchParamsBuilder lat(String lat) {
        this.lat = lat;
        return this;
    }

    public WebSwitchParamsBuilder lon(String lon) {
        this.lon = lon;
        return this;
    }

    public WebSwitchParamsBuilder offlineHost(String offlineHost) {
        this.offlineHost = offlineHost;
        return this;
    }

    public WebSwitchParamsBuilder townId(String townId) {
        this.townId = townId;
        return this;
    }

    public WebSwitchParamsBuilder accountId(String accountId) {
        this.accountId = accountId;
        return this;
    }

    public String getAcmDataId() {
        return acmDataId;
    }

    public String getAcmGroup() {
        return acmGroup;
    }

    public List<Integer> getClientTypes() {
        return clientTypes;
    }

    public String getEnv() {
        return env;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getOfflineHost() {
        return offlineHost;
    }

    public String getAccountId() {
        return accountId;
    }
}
