package com.obdatix.common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of jobs; callbackToken goes back with the request of the next page.
 */
public class WorkListEntity implements Serializable {
    public List<WorkEntity> results;
    public String callbackToken;
    public boolean end;

    public List<WorkEntity> getResults() {
        return results;
    }

    public String getCallbackToken() {
        return callbackToken;
    }

    public boolean isEnd() {
        return end;
    }
}
