package app.offline.util;

import android.text.TextUtils;

import app.offline.OfflineManager;
import app.offline.OfflineUpdateChecker;
import app.offline.cache.CurPkgCache;
import app.offline.log.AdLogger;

import com.obdatix.offline.info.OffPkgInfo;

import java.io.File;

/**
 * File work of the offline packages: deleting and renaming package folders and dropping projects
 * whose files are gone.
 */
public class FileCleaner {
    public static final String TAG = "FileCleaner";

    public static String getInternalAppDataPath() {
        return OfflineManager.getInstance().getContext().getFilesDir().getAbsolutePath();
    }

    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete();
    }

    /**
     * Renames a folder within its parent; a folder already under the new name is removed first.
     */
    public static boolean rename(File dir, String newName) {
        File target = new File(dir.getParentFile(), newName);
        deleteDir(target);
        boolean renamed = dir.renameTo(target);
        if (!renamed) {
            AdLogger.e(TAG, "rename failed: " + dir + " -> " + newName);
        }
        return renamed;
    }

    /**
     * True when a project was marked as having lost its files, or a current package's folder is
     * gone.
     */
    public static boolean needToCleanLostRes() {
        if (OfflinePackageUtil.getOffResLostProjectNames() != null) {
            return true;
        }
        for (OffPkgInfo info : CurPkgCache.getInstance().getCurConfig()) {
            if (!new File(OfflinePackageUtil.getCurPkgPath(info.projectName)).isDirectory()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Forgets the packages of projects whose files are lost (marked, or their cur folder is gone)
     * and deletes what is left of their folders, so their pages load online until a new package
     * arrives.
     */
    public static void cleanLostResFileProject() {
        for (OffPkgInfo info : CurPkgCache.getInstance().getCurConfig()) {
            if (!new File(OfflinePackageUtil.getCurPkgPath(info.projectName)).isDirectory()) {
                OfflinePackageUtil.markOffResLost(info.projectName);
            }
        }
        String[] lost = OfflinePackageUtil.getOffResLostProjectNames();
        if (lost == null) {
            return;
        }
        for (String projectName : lost) {
            if (TextUtils.isEmpty(projectName)) {
                continue;
            }
            OfflineUpdateChecker.cleanOffPkg(projectName);
            deleteDir(new File(OfflinePackageUtil.getBisDir(projectName)));
            AdLogger.i(TAG, projectName + "离线包资源丢失，已清理");
        }
        OfflinePackageUtil.cleanOffResLostMark();
    }
}
