// Stand-in for the aggregation SDK's adapter request info (com.kc): the network ids an adapter loads with.
package com.kc.dw.platform.custom;

public class CustomInfo {
    public String app_id, app_key, reqId, pid;
    public boolean express;

    public String getPid() {
        return pid;
    }

    public boolean isExpress() {
        return express;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setExpress(boolean express) {
        this.express = express;
    }
}
