package com.core.cache.store.disk;

import android.content.Context;

import app.common.storage.PrefsStore;

/**
 * Small values that outlive the process, kept on disk; init runs from the Application.
 */
public class DiskStore {
    public static final String STORE_NAME = "disk_store";
    public static PrefsStore store;

    public static void init(Context context) {
        store = PrefsStore.getInstance(context, STORE_NAME);
    }

    public static void setDisk(String key, String value) {
        store.setString(key, value);
    }

    public static String getDisk(String key, String defaultValue) {
        return store.getString(key, defaultValue);
    }
}
