package com.obdatix.mobile.platform.api.entity;

/**
 * What another part of the app knows anew of the logged-in user; null fields stay as stored.
 */
public class UserMode {
    public String token;
    public String userId;
    public String mobile;
    public String name;
}
