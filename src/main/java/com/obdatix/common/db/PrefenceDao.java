/*
 * Reads and writes MapBean rows through an ORMLite DAO keyed by a String id, swallowing SQL
 * errors.
 */
package com.obdatix.common.db;

import android.content.Context;

import app.database.DatabaseHelperManager;

import com.j256.ormlite.dao.Dao;
import com.obdatix.common.entity.MapBean;

import java.sql.SQLException;

/**
 * Key-value rows of the "mapdata" table.
 */
public class PrefenceDao {
    public Dao<MapBean, String> dao;

    public PrefenceDao(Context context) {
        try {
            dao = DatabaseHelperManager.getHelper(context).getDao(MapBean.class);
        } catch (SQLException e) {
            // A failure to get the DAO surfaces as an unchecked exception from the constructor.
            throw new IllegalStateException(e);
        }
    }

    public String getValue(String key) {
        try {
            MapBean bean = dao.queryForId(key);
            return bean == null ? null : bean.getNameValue();
        } catch (SQLException e) {
            // An absent row and a failed query both give null, so callers cannot tell them apart.
            return null;
        }
    }

    public void insert(MapBean bean) {
        try {
            // Inserts the row, or replaces the row with the same id; errors are only printed.
            dao.createOrUpdate(bean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
