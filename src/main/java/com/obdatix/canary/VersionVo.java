package com.obdatix.canary;

import java.io.Serializable;

/**
 * The newest version of the app that the server offers.
 */
public class VersionVo implements Serializable {
    public int versionCode;
    public String versionName;
    public String description;
    public String downloadUrl;
    public boolean forceUpdate;
}
