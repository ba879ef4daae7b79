package com.obdatix.common.event;

/**
 * Asks the detail page of the job with this match id to reload, e.g. after it was paid.
 */
public class ActionWorkDetailRefresh {
    public String partJobId;

    public ActionWorkDetailRefresh(String partJobId) {
        this.partJobId = partJobId;
    }
}
