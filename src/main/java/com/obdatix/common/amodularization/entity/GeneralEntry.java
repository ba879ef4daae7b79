package com.obdatix.common.amodularization.entity;

import com.obdatix.disciplehttp.response.BaseResponse;

import java.io.Serializable;

/**
 * One module of a page built from the general module API: its group and its own answer, whose data
 * type depends on the group (see ResponseTypeMap).
 */
public class GeneralEntry implements Serializable {
    public int groupId;
    public BaseResponse response;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public BaseResponse getResponse() {
        return response;
    }

    public void setResponse(BaseResponse response) {
        this.response = response;
    }

    /**
     * The module's data when its answer succeeded, else null.
     */
    public Object getData() {
        return response != null && Boolean.TRUE.equals(response.getSuccess()) ? response.getData() : null;
    }
}
