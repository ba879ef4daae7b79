/*
 * One OrmLite row of the table mapdata, holding a single string key and its string value.
 */
package com.obdatix.common.entity;

import androidx.annotation.Keep;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "mapdata")
@Keep
public class MapBean {

    /**
     * nameKey is the primary key, so the table keeps at most one row per key.
     */
    @DatabaseField(id = true)
    public String nameKey;

    @DatabaseField
    public String nameValue;


    /**
     * OrmLite builds objects through this no-argument constructor when it reads rows.
     */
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
