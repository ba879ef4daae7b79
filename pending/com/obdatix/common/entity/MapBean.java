package com.obdatix.common.entity;

import androidx.annotation.Keep;

import app.db.annotation.Column;
import app.db.table.Table;

@Table(tableName = "mapdata")
@Keep
public class MapBean {

    /**
     * nameKey is the id column, so each key identifies exactly one row.
     */
    @Column(id = true)
    public String nameKey;

    @Column
    public String nameValue;


    public MapBean() {

    }

    public MapBean(String nameKey, String nameValue) {
        this.nameKey = nameKey;
        this.nameValue = nameValue;
    }

    public String getNameKey() {
        return nameKey;
    }

    public String getNameValue() {
        return nameValue;
    }

    public void setNameKey(String nameKey) {
        this.nameKey = nameKey;
    }

    public void setNameValue(String nameValue) {
        this.nameValue = nameValue;
    }

}
