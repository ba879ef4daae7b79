package com.obdatix.offline.info;

/**
 * A package taken from the server's upgrade list: the package fields plus where it was downloaded
 * from and the digest it was checked against.
 */
public class NewOffPkgInfo extends OffPkgInfo {
    public String url;
    public String md5;
    public boolean forceUpdate;

    public NewOffPkgInfo() {
    }

    public NewOffPkgInfo(OfflineUpdateInfo config) {
        super(config.project.getProjectName());
        id = config.id;
        clientType = config.clientType;
        versionCode = config.version;
        versionName = config.versionName;
        entryName = config.entryName;
        url = config.url;
        md5 = config.md5;
        forceUpdate = config.forceUpdate;
    }
}
