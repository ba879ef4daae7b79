package com.obdatix.offline.info;

import java.io.Serializable;

/**
 * One entry of the server's upgrade list: the package id and version to install for a project, the
 * zip to download with its md5, and whether the launch waits for it.
 */
public class OfflineUpdateInfo implements Serializable {
    public String id;
    public int version;
    public String versionName;
    public boolean forceUpdate;
    public int clientType;
    public String url;
    public String md5;
    public String entryName;
    public OfflineProjectInfo project;
}
