package com.obdatix.common.dataengine.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * Business part of a tracking record, read by EventBuilder when it fills an EventEntity. A
 * positive businessId wins over partJobId; non-positive ids and types are sent as 0.
 */
public class BaseTrace implements Serializable {
    public long contentId;
    public int businessType;
    public long businessId;
    public long partJobId;
    public int resourceType;
    public long resourceId;
    public String distance;
    public String remark;
    public String page_args;
    public String dataSource;
    public String algorithmStrategyId;
    public int listTag;
    public Map<String, String> ptpModParam;
    public Map<String, Object> distinctFields;
}
