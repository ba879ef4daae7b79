/*
 * Persists two web package configuration strings, a current one and a new one, under fixed keys in
 * a preferences store named off_web_config. A shared instance is created on first request and
 * opens the store with the context held by OfflineManager at that moment.
 */
package app.offline.util;

import app.common.storage.PrefsStore;
import app.offline.OfflineManager;

public class PkgConfigStore {
    public static final String CONFIG_NAME = "off_web_config";

    public PrefsStore store;
    public static PkgConfigStore instance;

    public PkgConfigStore() {
        initStore();
    }

    private void initStore() {
        if (store == null) {
            store = PrefsStore.getInstance(OfflineManager.getInstance().getContext(), "off_web_config");
        }
    }

    public static PkgConfigStore getInstance() {
        // Created on the first call and reused by every later call.
        if (instance == null) {
            instance = new PkgConfigStore();
        }
        return instance;
    }

    public void setCurPkgConfig(String config) {
        store.setString("curOffWebConfig", config);
    }

    public void setNewPkgConfig(String config) {
        store.setString("newOffWebConfig", config);
    }

    public String getCurPkgConfig() {
        // Returns an empty string when nothing was saved or the key was removed.
        return store.getString("curOffWebConfig", "");
    }

    public String getNewPkgConfig() {
        return store.getString("newOffWebConfig", "");
    }

    public void removeCurPkgConfig() {
        store.remove("curOffWebConfig");
    }

    public void removeNewPkgConfig() {
        store.remove("newOffWebConfig");
    }
}
