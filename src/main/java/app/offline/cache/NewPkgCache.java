package app.offline.cache;

import app.offline.util.OfflinePackageUtil;
import app.offline.util.ReplaceResUtils;

import com.google.gson.reflect.TypeToken;
import com.obdatix.offline.info.NewOffPkgInfo;
import com.obdatix.offline.info.OffPkgInfo;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Packages downloaded and unpacked under new that wait to be swapped in, one per project.
 */
public class NewPkgCache extends PkgListCache<NewOffPkgInfo> {
    private static final NewPkgCache instance = new NewPkgCache();

    public static NewPkgCache getInstance() {
        return instance;
    }

    public static List<NewOffPkgInfo> getRemoteConfig() {
        return instance.list();
    }

    @Override
    Type listType() {
        return new TypeToken<List<NewOffPkgInfo>>() {
        }.getType();
    }

    @Override
    String load() {
        return OfflinePackageUtil.getNewPkgConfig();
    }

    @Override
    void store(String json) {
        OfflinePackageUtil.setNewPkgConfig(json);
    }

    @Override
    void removeStored() {
        OfflinePackageUtil.removeNewPkgConfig();
    }

    /**
     * Packages left waiting by an earlier run are marked so the next replace check swaps them in.
     */
    @Override
    public synchronized void init() {
        super.init();
        if (!configs.isEmpty()) {
            ReplaceResUtils.markNewOffFileVersionToReplace();
        }
    }

    public OffPkgInfo getNewOffInfo(String projectName) {
        return find(projectName);
    }

    public void removeNewOffConfig(OffPkgInfo info) {
        synchronized (this) {
            if (remove(info.projectName)) {
                save();
            }
        }
    }
}
