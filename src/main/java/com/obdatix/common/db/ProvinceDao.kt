/*
 * Wraps an ORMLite DAO for ProvinceEntity rows, fetched once from the shared database helper in
 * the constructor and used by every method. The count and list reads run on the caller's thread.
 * Saving is handed to ThreadUtils2's io runner and upserts each entry inside one batch.
 */
package com.obdatix.common.db

import android.content.Context
import app.device.ThreadUtils2
import app.database.DatabaseHelperManager
import com.j256.ormlite.dao.Dao
import com.obdatix.common.entity.ProvinceEntity
import java.sql.SQLException

/**
 * 地区数据库操作类
 */
class ProvinceDao(context: Context?) {
    /**
     * Stays null if getDao throws SQLException, because that exception is swallowed.
     */
    private var provinceDao: Dao<ProvinceEntity, Long>? = null

    init {
        try {
            provinceDao = DatabaseHelperManager.getHelper(context).getDao(ProvinceEntity::class.java)
        } catch (e: SQLException) {
        }
    }

    /**
     * 查询省份是否存在
     */
    fun existProvince(): Boolean {
        try {
            // Any exception, including one from a null DAO, gives false instead of propagating.
            return provinceDao!!.countOf() > 0
        } catch (e: Exception) {
        }

        return false
    }

    fun getProvinces(): List<ProvinceEntity>? {
        var provinces: List<ProvinceEntity>? = null
        try {
            provinces = provinceDao!!.queryBuilder().query()
        } catch (e: SQLException) {
        }

        return provinces
    }

    /**
     * 保存或更新省份信息
     */
    fun updateProvince(list: List<ProvinceEntity>) {
        ThreadUtils2.instance.io {
            try {
                provinceDao!!.callBatchTasks<Void?> {
                    for (province in list) {
                        // Matches on the provinceId column, so any existing row with that value
                        // means update rather than create.
                        val selectList = provinceDao!!.queryBuilder().where().eq("provinceId", province.provinceId).query()
                        //如果存在，则更新已有的省份信息，不存在则保存
                        if (selectList != null && selectList.size > 0) {
                            provinceDao!!.update(province)
                        } else {
                            provinceDao!!.create(province)
                        }
                    }
                    // Required return value for the Void? callable.
                    null
                }
            } catch (e: Exception) {
            }
        }
    }
}
