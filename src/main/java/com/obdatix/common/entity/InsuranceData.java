package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * The insurance recommended for a job: shown when doRecommend is set, bizType is 0 and the product
 * has a config.
 */
public class InsuranceData implements Serializable {
    public Boolean doRecommend;
    public RecommendProduct recommendProduct;
    public int bizType;

    public Boolean getDoRecommend() {
        return doRecommend;
    }

    public RecommendProduct getRecommendProduct() {
        return recommendProduct;
    }

    public int getBizType() {
        return bizType;
    }

    public static class RecommendProduct implements Serializable {
        public String insuranceConfig;

        public String getInsuranceConfig() {
            return insuranceConfig;
        }
    }
}
