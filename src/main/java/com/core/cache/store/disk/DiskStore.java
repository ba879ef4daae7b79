package com.core.cache.store.disk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values that outlive the process, kept on disk; init runs from the Application.
 */
public class DiskStore {
    public static final String STORE_NAME = "disk_store";
    public static SharedPreferences store;

    public static void init(Context context) {
        store = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
    }

    public static void setDisk(String key, String value) {
        store.edit().putString(key, value).apply();
    }

    public static String getDisk(String key, String defaultValue) {
        return store.getString(key, defaultValue);
    }
}
