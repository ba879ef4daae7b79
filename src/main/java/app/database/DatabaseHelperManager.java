/*
 * OrmLite helper for "app_data.db" at version 1, shared through one lazily made instance built on
 * the application context. Creating and upgrading both create the two tables only when absent, so
 * an upgrade keeps existing rows and leaves existing columns as they are.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.obdatix.common.entity.MapBean;
import com.obdatix.common.entity.ProvinceEntity;

import java.sql.SQLException;

/**
 * The app's local database, one helper for the whole process.
 */
public class DatabaseHelperManager extends OrmLiteSqliteOpenHelper {
    public static final String DATABASE_NAME = "app_data.db";
    public static final int DATABASE_VERSION = 1;
    public static DatabaseHelperManager helper;

    public DatabaseHelperManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so two threads can't build two helpers. The application context keeps an
     * activity from being held.
     */
    public static synchronized DatabaseHelperManager getHelper(Context context) {
        if (helper == null) {
            helper = new DatabaseHelperManager(context.getApplicationContext());
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, MapBean.class);
            TableUtils.createTableIfNotExists(connectionSource, ProvinceEntity.class);
        } catch (SQLException e) {
            // onCreate can't throw SQLException, so a failed table creation surfaces unchecked.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // An upgrade only adds tables that are missing.
        onCreate(database, connectionSource);
    }
}
