package app.offline.cache;

import android.text.TextUtils;

import app.offline.OfflineManager;
import app.offline.log.AdLogger;
import app.offline.util.OfflinePackageUtil;

import com.google.gson.reflect.TypeToken;
import com.obdatix.offline.info.OffPkgInfo;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

/**
 * The packages in effect (unpacked under cur), one per project.
 */
public class CurPkgCache extends PkgListCache<OffPkgInfo> {
    public static final String TAG = "CurPkgCache";
    private static final CurPkgCache instance = new CurPkgCache();

    public static CurPkgCache getInstance() {
        return instance;
    }

    @Override
    Type listType() {
        return new TypeToken<List<OffPkgInfo>>() {
        }.getType();
    }

    @Override
    String load() {
        return OfflinePackageUtil.getCurPkgConfig();
    }

    @Override
    void store(String json) {
        OfflinePackageUtil.setCurPkgConfig(json);
    }

    @Override
    void removeStored() {
        OfflinePackageUtil.removeCurPkgConfig();
    }

    public List<OffPkgInfo> getCurConfig() {
        return list();
    }

    public OffPkgInfo getCurOffPkgInfo(String projectName) {
        return find(projectName);
    }

    public void removeCurOffPkgInfo(OffPkgInfo info) {
        synchronized (this) {
            if (remove(info.projectName)) {
                save();
            }
        }
    }

    /**
     * The version a project's pages run on: the current package's version name (or code), or ""
     * when the project has no usable package (none, switched off or its entry file missing).
     */
    public String getValidOffVersion(String projectName) {
        OffPkgInfo info = find(projectName);
        if (info == null || !OfflineManager.getInstance().isInit()
                || !OfflinePackageUtil.enableOff()
                || !OfflinePackageUtil.isOffEnable(projectName, true)
                || !OfflinePackageUtil.hasValidFile(projectName)) {
            return "";
        }
        return TextUtils.isEmpty(info.versionName) ? String.valueOf(info.versionCode) : info.versionName;
    }

    /**
     * Drops the current packages of projects that the server no longer lists for this client, so
     * their pages load online again. A null list (no answer about them) changes nothing.
     */
    public synchronized void refreshCurPkgConfig(List<OffPkgInfo> onlineConfigs) {
        if (onlineConfigs == null) {
            return;
        }
        boolean changed = false;
        Iterator<OffPkgInfo> it = configs.iterator();
        while (it.hasNext()) {
            OffPkgInfo cur = it.next();
            boolean listed = false;
            for (OffPkgInfo online : onlineConfigs) {
                if (online != null && TextUtils.equals(online.projectName, cur.projectName)) {
                    listed = true;
                    break;
                }
            }
            if (!listed) {
                it.remove();
                changed = true;
                AdLogger.i(TAG, cur.projectName + "离线包已下线");
            }
        }
        if (changed) {
            save();
        }
    }
}
