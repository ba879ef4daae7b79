/*
 * Pairs a list of ABGroupBean with a list of SwitchInfoBean in one object. Both fields are public,
 * and the accessors return or store the same list references without copying, so outside changes
 * to a list show here.
 */
package com.obdatix.common.entity;

import com.obdatix.common.control.SwitchInfoBean;

import java.util.List;

public class SwitchInfoAndAbGroupEntity {
    public List<ABGroupBean> abGroupList;
    public List<SwitchInfoBean> switchInfoList;

    public List<ABGroupBean> getAbGroupList() {
        return abGroupList;
    }

    public List<SwitchInfoBean> getSwitchInfoList() {
        return switchInfoList;
    }

    public void setAbGroupList(List<ABGroupBean> abGroupList) {
        this.abGroupList = abGroupList;
    }

    public void setSwitchInfoList(List<SwitchInfoBean> switchInfoList) {
        this.switchInfoList = switchInfoList;
    }
}
