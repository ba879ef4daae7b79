/*
 * Holds one tracking record: the business fields of BaseTrace plus three position segments, a
 * secondary remark, keywords and a start flag. setTraceData and its alias setJumpTrace copy
 * business fields from a jump or job entity. They overwrite ids, types and the parameter map, but
 * keep this record's texts when the entity's are empty. appendDistinctFields builds the
 * extra-field map on first use.
 */
package com.obdatix.common.dataengine.bean;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * A tracking record with its three position segments. positionThi is the plain third part (1, 2,
 * ...); EventBuilder turns it into the sent segment (1001, 1002, ...; -1 gives "0000").
 */
public class TraceData extends BaseTrace {
    private long positionFir;
    private long positionSec;
    private long positionThi;
    private String qtsRemark;
    private String keywords;
    /** A start event becomes the start point that later events inherit from. */
    private boolean start;

    /**
     * Leaves all three positions at 0.
     */
    public TraceData() {
    }

    public TraceData(long positionFir, long positionSec, long positionThi) {
        this.positionFir = positionFir;
        this.positionSec = positionSec;
        this.positionThi = positionThi;
    }

    /** Copies the business fields of a job or jump entity; empty texts leave this record's own. */
    public void setTraceData(BaseTraceJumpEntity entity) {
        // A null entity leaves the record unchanged.
        if (entity == null) {
            return;
        }
        // Ids and types are always overwritten, even when the entity holds 0.
        contentId = entity.contentId;
        businessType = entity.businessType;
        businessId = entity.businessId;
        partJobId = entity.partJobId;
        resourceType = entity.resourceType;
        resourceId = entity.resourceId;
        // The map is assigned by reference and may become null, so later changes to the entity's
        // map show here too.
        ptpModParam = entity.ptpModParam;
        // Texts are copied only when non-empty; for example a null distance on the entity keeps
        // this record's distance.
        if (!TextUtils.isEmpty(entity.distance)) distance = entity.distance;
        if (!TextUtils.isEmpty(entity.remark)) remark = entity.remark;
        if (!TextUtils.isEmpty(entity.qtsRemark)) qtsRemark = entity.qtsRemark;
        if (!TextUtils.isEmpty(entity.dataSource)) dataSource = entity.dataSource;
        if (!TextUtils.isEmpty(entity.algorithmStrategyId)) algorithmStrategyId = entity.algorithmStrategyId;
    }

    /**
     * Same as setTraceData.
     */
    public void setJumpTrace(BaseTraceJumpEntity jumpEntity) {
        setTraceData(jumpEntity);
    }

    /**
     * Creates the map on first use; putting an existing key replaces its value.
     */
    public void appendDistinctFields(String key, Object value) {
        if (distinctFields == null) {
            distinctFields = new HashMap<>();
        }
        distinctFields.put(key, value);
    }

    public long getPositionFir() {
        return positionFir;
    }

    public void setPositionFir(long positionFir) {
        this.positionFir = positionFir;
    }

    public long getPositionSec() {
        return positionSec;
    }

    public void setPositionSec(long positionSec) {
        this.positionSec = positionSec;
    }

    public long getPositionThi() {
        return positionThi;
    }

    public void setPositionThi(long positionThi) {
        this.positionThi = positionThi;
    }

    public String getQtsRemark() {
        return qtsRemark;
    }

    public void setQtsRemark(String qtsRemark) {
        this.qtsRemark = qtsRemark;
    }

    public String getKeywords() {
        return keywords;
    }

    public boolean isStart() {
        return start;
    }

    public void setStart(boolean start) {
        this.start = start;
    }
}
