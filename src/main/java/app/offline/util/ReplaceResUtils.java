/*
 * Swaps a downloaded "new" package directory into "cur" under a project directory by renaming, and
 * removes the previous copy once the swap has happened. The swap is deferred while the project's
 * pages are in use. A static flag records that a replacement is still pending.
 */
package app.offline.util;

import app.offline.OfflineManager;
import app.offline.log.AdLogger;

import java.io.File;

public class ReplaceResUtils {
    public static final String TAG = "ReplaceResUtils";
    /**
     * Held in memory only, so it starts false in each process. It is set when replaceOrMark does
     * not replace and cleared after a successful replace.
     */
    public static boolean newFileMarked;

    public static boolean hasNewOffPackageFileReplace() {
        return newFileMarked;
    }

    public static void markNewOffFileVersionToReplace() {
        newFileMarked = true;
    }

    public static void markOffFileHasReplace() {
        newFileMarked = false;
    }

    /**
     * 离线包替换生效
     *
     * @param projectName    项目名
     * @param projectPkgPath 离线包目录父目录 offline_web/${projectName}
     * @return 是否生效
     */
    public static boolean replace(String projectName, File projectPkgPath) {
        AdLogger.d(TAG, "离线包替换生效检测:" + projectName);
        File newDir = new File(projectPkgPath, "new");
        File curDir = new File(projectPkgPath, "cur");
        boolean replaced = false;
        // With both directories present, cur is renamed to old before new becomes cur, so the name
        // cur is free for the rename.
        if (newDir.exists() && curDir.exists()) {

            if (OfflineManager.getInstance().getPageManager().isInUse(projectName)) {
                AdLogger.i(TAG, "离线包项目正在打开使用中:" + projectName + "  未替换");
            } else {
                // The rename results are not read; replaced is set after these calls either way.
                FileCleaner.rename(curDir, "old");
                FileCleaner.rename(newDir, "cur");
                OfflinePackageUtil.setOffProjectEnable(projectName, true);
                replaced = true;
                AdLogger.i(TAG, projectName + "离线包项目当前没有页面打开使用，替换成功");
            }
        } else if (newDir.exists()) {
            // 只有new没有cur时直接替换
            FileCleaner.rename(newDir, "cur");
            OfflinePackageUtil.setOffProjectEnable(projectName, true);
            replaced = true;
            AdLogger.i(TAG, projectName + "离线包不存在，替换成功");
        }
        // After a swap, the pending flag is cleared and any leftover old directory is deleted.
        if (replaced) {
            markOffFileHasReplace();
            File oldDir = new File(projectPkgPath, "old");
            if (oldDir.exists()) {
                AdLogger.i(TAG, projectName + ": del old offline package start");
                FileCleaner.deleteDir(oldDir);
                AdLogger.i(TAG, projectName + ": del old offline package done");
            }
        }
        return replaced;
    }

    /**
     * 尝试替换离线包，未替换时标记待替换
     *
     * @param projectName    项目名
     * @param projectPkgPath 离线包目录 offline_web/${projectName}
     */
    public static boolean replaceOrMark(String projectName, File projectPkgPath) {
        // The flag is also set when there was no new directory at all, not only when the project
        // was in use.
        boolean replaced = replace(projectName, projectPkgPath);
        if (!replaced) {
            markNewOffFileVersionToReplace();
            AdLogger.i(TAG, projectName + "离线包存在或正在使用，未替换");
        }
        return replaced;
    }
}
