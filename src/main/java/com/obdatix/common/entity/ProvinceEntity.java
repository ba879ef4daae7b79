package com.obdatix.common.entity;

import androidx.annotation.Keep;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A province of the local region table, one row per provinceId.
 */
@DatabaseTable(tableName = "province")
@Keep
public class ProvinceEntity {
    @DatabaseField(id = true)
    public long provinceId;

    @DatabaseField
    public String provinceName;

    public ProvinceEntity() {
    }

    public ProvinceEntity(long provinceId, String provinceName) {
        this.provinceId = provinceId;
        this.provinceName = provinceName;
    }
}
