package com.obdatix.common.dataengine.bean;

import com.obdatix.lib.qtsrouterapi.route.entity.BaseJumpEntity;

import java.util.Map;

/**
 * A jump target (resource, job) that also carries the business fields its exposure and click
 * events report. Subclasses such as the jump and job entities inherit these fields and must not
 * declare them again.
 */
public class BaseTraceJumpEntity extends BaseJumpEntity {
    public long contentId;
    public int businessType;
    public long businessId;
    public long partJobId;
    public int resourceType;
    public long resourceId;
    public String distance;
    public String remark;
    public String qtsRemark;
    public String dataSource;
    public String algorithmStrategyId;
    public Map<String, String> ptpModParam;
}
