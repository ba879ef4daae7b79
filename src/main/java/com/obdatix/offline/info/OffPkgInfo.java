package com.obdatix.offline.info;

import java.io.Serializable;

/**
 * One offline web package as the app keeps it: which project it serves, the server's package id,
 * its version and the entry file inside the unpacked package.
 */
public class OffPkgInfo implements Serializable {
    public String projectName;
    public String id;
    public int clientType;
    public int versionCode;
    public String versionName;
    public String entryName;

    public OffPkgInfo() {
    }

    public OffPkgInfo(String projectName) {
        this.projectName = projectName;
    }
}
