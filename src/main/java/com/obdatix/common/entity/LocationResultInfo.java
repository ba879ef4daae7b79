package com.obdatix.common.entity;

/**
 * The numeric fields are primitives that default to 0, so a missing coordinate cannot be told
 * apart from 0.
 */
public class LocationResultInfo {

    public String name;//地址对应详细定位信息

    public String address;//地址对应详细定位信息

    public String town;//乡镇名

    public String province;//省份名称

    public String city;//城市名称

    public String cityAdcode;//城市编码

    public String country;//国家名

    public int countryCode;//国家code

    public String districtd;//区县名

    public String street;//街道名

    public String streetNumber;//门牌号

    public double latitude;//纬度

    public double longitude;//经度

    /**
     * Accuracy is in meters.
     */
    public float accuracy; // 定位精度（单位：米）

    public double altitude;

    public float speed;
}
