/*
 * Decides for each upgrade entry whether a package must be downloaded. If so, it queues an
 * UpdateTask or a ResourceTask on OfflineManager's executor and relays the flow result to an
 * OfflineUpdateCallback. needsUpdate checks the entry's id and version against the running cache
 * (CurPkgCache) and the downloaded-but-pending cache (NewPkgCache). The other methods clear,
 * initialise or repair those caches and their files.
 */
package app.offline;

import android.text.TextUtils;

import app.offline.cache.CurPkgCache;
import app.offline.cache.NewPkgCache;
import app.offline.log.AdLogger;
import app.offline.task.CleanTask;
import app.offline.task.ReplaceTask;
import app.offline.task.ResourceTask;
import app.offline.task.UpdateTask;
import app.offline.util.FileCleaner;
import app.offline.util.ReplaceResUtils;

import com.obdatix.offline.flow.resource.ResourceFlow;
import com.obdatix.offline.info.OffPkgInfo;
import com.obdatix.offline.info.OfflineProjectInfo;
import com.obdatix.offline.info.OfflineUpdateInfo;

import java.util.List;

/**
 * 离线包版本检查
 *
 */
public class OfflineUpdateChecker {
    public static final String TAG = "OfflineConfigManager";

    /**
     * 根据服务器返回的数据，
     * 如果需要升级打包则请求文件数据
     * 执行升级操作
     */
    /**
     * 该函数会请求后台线程池
     */
    public static void checkUpdate(List<OfflineUpdateInfo> upgradeConfigs, OfflineUpdateCallback callback) {
        // A null or empty list gives exactly one onUpToDate.
        if (upgradeConfigs == null || upgradeConfigs.isEmpty()) {
            AdLogger.d(TAG, "没有可升级的离线包");
            if (callback != null) {
                callback.onUpToDate();
            }
            return;
        }

        // Each entry reports on its own: onUpToDate when no work is needed, or onStartUpdate
        // followed later by onFinish or onError; three entries therefore give three reports.
        for (OfflineUpdateInfo config : upgradeConfigs) {
            if (config.project != null) {
                if (needsUpdate(config)) {
                    //初始化
                    ResourceFlow.FlowCallback updateCallback = new ResourceFlow.FlowCallback() {
                        @Override
                        public void done(OfflineProjectInfo packageInfo) {
                            if (callback != null) {
                                callback.onFinish(packageInfo);
                            }
                        }

                        @Override
                        public void error(OfflineProjectInfo packageInfo, Throwable throwable) {
                            if (callback != null) {
                                callback.onError(packageInfo, throwable);
                            }
                        }
                    };
                    //会触发状态回调
                    if (callback != null) {
                        // Reported before the task is queued, so the caller's state is set before
                        // done or error can arrive from the executor.
                        callback.onStartUpdate(config);
                    }
                    // A package already running gets an UpdateTask; otherwise it is fetched as a
                    // new resource.
                    if (getCurOffPkgInfo(config.project.getProjectName()) != null) {
                        OfflineManager.getInstance().getExecutor().execute(new UpdateTask(config, updateCallback));
                    } else {
                        OfflineManager.getInstance().getExecutor().execute(new ResourceTask(config, updateCallback));
                    }
                } else {
                    if (callback != null) {
                        callback.onUpToDate();
                    }
                }
            } else {
                if (callback != null) {
                    callback.onUpToDate();
                }
            }
        }
    }

    public static boolean needsUpdate(OfflineUpdateInfo config) {
        // False for a null entry or project, or an empty project name or id.
        if (config == null) {
            return false;
        }
        OfflineProjectInfo info = config.project;
        if (info == null) {
            return false;
        }
        String projectName = info.getProjectName();
        if (TextUtils.isEmpty(projectName)) {
            return false;
        }
        OffPkgInfo offlineConfig = getCurOffPkgInfo(projectName);
        String id = config.id;
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        //线上查询到的最新配置已经是正在使用的配置版本，无需更新
        if (offlineConfig != null) {
            // Only the id is compared with the running package, not the version.
            if (id.equals(offlineConfig.id)) {
                AdLogger.i(TAG, id + "离线包已存在");
                return false;
            }
        }
        //判断新配置离线包是否已经下载
        OffPkgInfo latestConfig = getNewOffPkgInfo(projectName);
        if (latestConfig != null) {
            if (id.equals(latestConfig.id)) {
                AdLogger.i(TAG, id + "离线包已下载待生效");
                return false;
            }
            // E.g. a pending versionCode of 12 rejects server version 12 or lower and accepts 13,
            // once the ids differ.
            if (config.version <= latestConfig.versionCode) {
                AdLogger.i(TAG, id + "已下载了新版离线包：已下载待生效版本：" + latestConfig.versionCode + " 接口返回版本：" + config.version);
                return false;
            }
        }
        return true;
    }

    public static void clean() {
        CurPkgCache.getInstance().clean();
        // The running cache is cleared at once; the file CleanTask is queued only when
        // OfflineManager reports it is initialised.
        if (!OfflineManager.getInstance().isInit()) return;
        OfflineManager.getInstance().getExecutor().execute(new CleanTask());
    }

    public static void cleanOffPkg(String projectName) {
        if (!TextUtils.isEmpty(projectName)) {
            // A lookup object built from the name alone removes the entry from both caches; an
            // empty name is ignored.
            OffPkgInfo info = new OffPkgInfo(projectName);
            CurPkgCache.getInstance().removeCurOffPkgInfo(info);
            NewPkgCache.getInstance().removeNewOffConfig(info);
        }
    }

    /**
     * 准备好的配置
     */
    public static OffPkgInfo getCurOffPkgInfo(String projectName) {
        return CurPkgCache.getInstance().getCurOffPkgInfo(projectName);
    }


    /**
     * 下载好待生效的配置
     */
    public static OffPkgInfo getNewOffPkgInfo(String projectName) {
        return NewPkgCache.getInstance().getNewOffInfo(projectName);
    }

    /**
     * 检查有没有需要进行复制替换的离线包
     */
    public static boolean hasNewOffPackageFileReplace() {
        return ReplaceResUtils.hasNewOffPackageFileReplace();
    }

    /**
     * 检查离线包的替换和丢失资源的清理
     */
    public static void checkAndReplaceExist() {
        // A replace is queued only when new files are waiting and
        // ReplaceTask.isReplaceNewVersion() is false.
        if (hasNewOffPackageFileReplace() && !ReplaceTask.isReplaceNewVersion()) {
            OfflineManager.getInstance().getExecutor().execute(new ReplaceTask());
        }
        if (FileCleaner.needToCleanLostRes()) {
            //交给线程池处理
            OfflineManager.getInstance().getExecutor().execute(FileCleaner::cleanLostResFileProject);
        }
    }

    public static void initLocalConfig() {
        // Cleaning here runs on the caller's thread, whereas checkAndReplaceExist runs it on the
        // pool.
        CurPkgCache.getInstance().init();
        NewPkgCache.getInstance().init();
        //初始化完之后再清理无用资源
        FileCleaner.cleanLostResFileProject();
    }

}
