package com.obdatix.common.entity;

import com.obdatix.common.dataengine.bean.BaseTraceJumpEntity;

import java.util.List;

/**
 * A job as a list row shows it. client_local_jobSigned is set on the device once the user applied.
 */
public class WorkEntity extends BaseTraceJumpEntity {
    public String title;
    public String salary;
    public String addressDetail;
    public String companyLogo;
    public String brandName;
    public String companyName;
    public boolean personal;
    public List<String> newLabelList;
    /** 1 is a special (hot) job. */
    public int specialJobType;
    /** 1 is an online job, which has no work place. */
    public int jobLineType;
    public boolean client_local_jobSigned;

    public long getPartJobId() {
        return partJobId;
    }

    public String getTitle() {
        return title;
    }

    public String getSalary() {
        return salary;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getDistance() {
        return distance;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public String getBrandName() {
        return brandName;
    }

    public boolean isPersonal() {
        return personal;
    }

    public List<String> getNewLabelList() {
        return newLabelList;
    }
}
