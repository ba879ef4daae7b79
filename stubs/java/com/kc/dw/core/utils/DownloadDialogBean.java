// Stand-in for the aggregation SDK's app details of a download ad (com.kc), shown by SsdDownloadDetailActivity.
package com.kc.dw.core.utils;

import java.io.Serializable;

public class DownloadDialogBean implements Serializable {
    public String app_name, app_privacy, developer, app_permission_url;

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setApp_privacy(String app_privacy) {
        this.app_privacy = app_privacy;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public void setApp_permission_url(String app_permission_url) {
        this.app_permission_url = app_permission_url;
    }
}
