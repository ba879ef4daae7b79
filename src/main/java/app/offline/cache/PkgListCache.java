/*
 * Subclasses supply the Gson list type and how the JSON is loaded, stored and removed. init fills
 * memory from storage, put and remove keep one entry per project name, and save writes the whole
 * list back. Every method locks the instance, so subclasses can run remove and save under one
 * lock.
 */
package app.offline.cache;

import android.text.TextUtils;

import app.device.json.AdJsonUtil;
import app.offline.OfflineManager;
import app.offline.log.AdLogger;

import com.obdatix.offline.info.OffPkgInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A list of packages, at most one per project, kept in memory and stored as JSON.
 */
abstract class PkgListCache<T extends OffPkgInfo> {
    protected final List<T> configs = new ArrayList<>();

    abstract Type listType();

    abstract String load();

    abstract void store(String json);

    abstract void removeStored();

    public synchronized void init() {
        configs.clear();
        String json = load();
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            // Bad JSON is logged and leaves the list empty, since clear ran first.
            List<T> stored = AdJsonUtil.gson.fromJson(json, listType());
            if (stored != null) {
                configs.addAll(stored);
            }
        } catch (Exception e) {
            AdLogger.e(getClass().getSimpleName(), e);
        }
    }

    /**
     * Returns a copy, so callers may iterate while the list changes.
     */
    synchronized List<T> list() {
        return new ArrayList<>(configs);
    }

    synchronized T find(String projectName) {
        for (T info : configs) {
            if (TextUtils.equals(info.projectName, projectName)) {
                return info;
            }
        }
        return null;
    }

    public synchronized void put(T info) {
        // Removing first keeps one entry per project: putting version 5 of a project that holds
        // version 3 leaves only version 5, at the end.
        remove(info.projectName);
        configs.add(info);
        save();
    }

    synchronized boolean remove(String projectName) {
        Iterator<T> it = configs.iterator();
        while (it.hasNext()) {
            if (TextUtils.equals(it.next().projectName, projectName)) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    synchronized void save() {
        store(AdJsonUtil.gson.toJson(configs));
    }

    /**
     * Clears the memory at once; the stored list only once the engine is set up.
     */
    public synchronized void clean() {
        configs.clear();
        if (OfflineManager.getInstance().isInit()) {
            removeStored();
        }
    }
}
