package com.obdatix.offline.info;

import java.io.Serializable;

/**
 * The web project a package belongs to; its name is the folder under offline_web.
 */
public class OfflineProjectInfo implements Serializable {
    public String name;

    public String getProjectName() {
        return name;
    }
}
