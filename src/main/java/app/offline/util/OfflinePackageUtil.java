/*
 * Builds the on-disk layout for offline web packages under the app's internal data directory
 * (offline_web/<project>/cur and newsub) and keeps flags and counters in the shared preferences
 * held by OfflineManager. Package config strings are passed through to PkgConfigStore. Per-project
 * keys are a fixed prefix plus the project name. Each white-screen record is a "version:count"
 * string tied to the current package version from OfflineUpdateChecker, so a new package version
 * restarts the count. Path methods only concatenate strings; none of them checks or creates
 * directories.
 */
package app.offline.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import androidx.webkit.WebViewCompat;

import app.offline.OfflineManager;
import app.offline.OfflineUpdateChecker;
import app.offline.log.AdLogger;
import com.obdatix.offline.info.OffPkgInfo;

import java.io.File;

/**
 * @des 离线包沙盒文件目录工具类
 * @see PkgConfigStore
 */
public class OfflinePackageUtil {
    public static final String TAG = "OfflinePackageUtil";
    /**
     * Each per-project key is this prefix followed by the project name, e.g. "off_enable_shop".
     */
    public static final String OFF_ENABLE_PREFIX = "off_enable_";
    public static final String CUR_VERSION_PREFIX = "cur_version_";
    /**
     * Prefixed to the full URL, so query strings and fragments make distinct keys.
     */
    public static final String WHITE_SCREEN_PREFIX = "white_screen_";
    public static final String HAS_PROCESS_INTERNAL_PKG_KEY = "has_process_internal_pkg";

    /**
     * Resolves to <internal data>/offline_web/<project>/cur/<htmlName>; the file may not exist.
     */
    public static String getCurHtmlPath(String projectName, String htmlName) {
        return getCurPkgPath(projectName) + File.separator + htmlName;
    }

    public static String getCurPkgPath(String projectName) {
        return getBisDir(projectName) + File.separator + "cur";
    }

    public static String getBisDir(String projectName) {
        return getResDir() + File.separator + projectName;
    }

    public static String getResDir() {
        return FileCleaner.getInternalAppDataPath() + File.separator + "offline_web";
    }

    public static String getSubPkgDownloadPath(String projectName) {
        return getBisDir(projectName) + File.separator + "newsub";
    }

    /**
     * Same directory as the download path, but ending in a separator so names can be appended
     * directly as an unzip target.
     */
    public static String getSubPkgUnzipPath(String projectName) {
        return getSubPkgDownloadPath(projectName) + File.separator;
    }

    public static File getSubPkgDownloadFile(String projectName, String name) {
        return new File(getSubPkgDownloadPath(projectName) + File.separator + name);
    }

    public static void setCurPkgConfig(String curVersionInfo) {
        PkgConfigStore.getInstance().setCurPkgConfig(curVersionInfo);
    }

    public static String getCurPkgConfig() {
        return PkgConfigStore.getInstance().getCurPkgConfig();
    }

    public static void setNewPkgConfig(String newVersionInfo) {
        PkgConfigStore.getInstance().setNewPkgConfig(newVersionInfo);
    }

    public static String getNewPkgConfig() {
        return PkgConfigStore.getInstance().getNewPkgConfig();
    }

    public static void removeNewPkgConfig() {
        PkgConfigStore.getInstance().removeNewPkgConfig();
    }

    public static void removeCurPkgConfig() {
        PkgConfigStore.getInstance().removeCurPkgConfig();
    }

    public static void setAppendGray(boolean append) {
        OfflineManager.getInstance().getSharedPreferences().edit().putBoolean("appendGray", append).apply();
    }

    public static boolean appendGray() {
        return OfflineManager.getInstance().getSharedPreferences().getBoolean("appendGray", false);
    }

    /**
     * Prepends to a comma-separated list without checking for duplicates: marking "a", then "a",
     * then "b" stores "b,a,a".
     */
    public static void markOffResLost(String projectName) {
        String lossPkgNames = getOffResLostProjectName();
        if (!TextUtils.isEmpty(lossPkgNames)) {
            lossPkgNames = projectName + "," + lossPkgNames;
        } else {
            lossPkgNames = projectName;
        }
        OfflineManager.getInstance().getSharedPreferences().edit().putString("lostResFileProjectNames", lossPkgNames).apply();
    }

    public static String getOffResLostProjectName() {
        return OfflineManager.getInstance().getSharedPreferences().getString("lostResFileProjectNames", null);
    }

    public static void cleanOffResLostMark() {
        OfflineManager.getInstance().getSharedPreferences().edit().remove("lostResFileProjectNames").apply();
    }

    /**
     * Returns null, not an empty array, when nothing is marked; callers must null-check.
     */
    public static String[] getOffResLostProjectNames() {
        String offResLostProjectNames = getOffResLostProjectName();
        if (!TextUtils.isEmpty(offResLostProjectNames)) {
            return offResLostProjectNames.split(",");
        }
        return null;
    }

    /**
     * The global switch defaults to on when the key was never written.
     */
    public static boolean enableOff() {
        boolean enable = OfflineManager.getInstance().getSharedPreferences().getBoolean("enableOff", true);
        if (!enable) {
            AdLogger.d(TAG, "本地离线包开关关闭");
        }
        return enable;
    }

    public static void setOffEnable(boolean enable) {
        OfflineManager.getInstance().getSharedPreferences().edit().putBoolean("enableOff", enable).apply();
    }

    public static void setOffProjectEnable(String projectName, boolean enable) {
        OfflineManager.getInstance().getSharedPreferences().edit().putBoolean(OFF_ENABLE_PREFIX + projectName, enable).apply();
    }

    /**
     * The caller's default applies to projects that were never set explicitly.
     */
    public static boolean isOffEnable(String projectName, boolean defValue) {
        return OfflineManager.getInstance().getSharedPreferences().getBoolean(OFF_ENABLE_PREFIX + projectName, defValue);
    }

    /**
     * Reads the cur_version_ key with 0 as the default when absent.
     */
    public static int getOldCacheCurOffVersion(String projectName) {
        return OfflineManager.getInstance().getSharedPreferences().getInt(CUR_VERSION_PREFIX + projectName, 0);
    }

    public static void removeCacheCurOffVersion(String projectName) {
        OfflineManager.getInstance().getSharedPreferences().edit().remove(CUR_VERSION_PREFIX + projectName).apply();
    }

    /**
     * -1 is returned when the key is absent, so this is false for every version until
     * markInternalPkgProcessStatus stores that exact version.
     */
    public static boolean hasProcessInternalPkg(int version) {
        return version == OfflineManager.getInstance().getSharedPreferences().getInt(HAS_PROCESS_INTERNAL_PKG_KEY, -1);
    }

    public static void markInternalPkgProcessStatus(int version) {
        OfflineManager.getInstance().getSharedPreferences().edit().putInt(HAS_PROCESS_INTERNAL_PKG_KEY, version).apply();
    }

    /**
     * 0 means there is no current package info.
     */
    public static int getCurOffVersion(String projectName) {
        OffPkgInfo curOffPkgInfo = OfflineUpdateChecker.getCurOffPkgInfo(projectName);
        return curOffPkgInfo == null ? 0 : curOffPkgInfo.versionCode;
    }

    /**
     * True only when the current info has a non-empty entryName and that entry file exists in the
     * cur directory; any exception yields false.
     */
    public static boolean hasValidFile(String projectName) {
        try {
            OffPkgInfo curOffPkgInfo = OfflineUpdateChecker.getCurOffPkgInfo(projectName);
            if (curOffPkgInfo == null || TextUtils.isEmpty(curOffPkgInfo.entryName)) {
                return false;
            }
            String filePath = getCurPkgPath(projectName) + File.separator + curOffPkgInfo.entryName;
            File htmlFile = new File(filePath);
            return htmlFile.exists();
        } catch (Exception e) {
        }
        return false;
    }

    public static String keyWhiteScreen(String url) {
        return WHITE_SCREEN_PREFIX + url;
    }

    /**
     * 记录某个URL的白屏次数，离线包版本变化时重新累计
     *
     * @param projectName 项目名称
     * @param url         加载的URL
     */
    public static void offlineWhiteScreen(String projectName, String url) {
        // The current version is 0 when no package info exists. Example: stored "3:2" at version 3
        // becomes "3:3"; at version 4 it becomes "4:1". A malformed record throws inside the try
        // and is left unchanged.
        int curVersionCode = getCurOffVersion(projectName);
        String key = keyWhiteScreen(url);
        String whiteScreenInfo = OfflineManager.getInstance().getSharedPreferences().getString(key, null);
        if (TextUtils.isEmpty(whiteScreenInfo)) {
            String info = curVersionCode + ":1";
            OfflineManager.getInstance().getSharedPreferences().edit().putString(key, info).apply();
            AdLogger.d(TAG, "白屏一次 url:" + url);
        } else {
            try {
                String[] parts = whiteScreenInfo.split(":");
                if (curVersionCode == Integer.parseInt(parts[0])) {
                    int oldCount = Integer.parseInt(parts[1]);
                    oldCount++;
                    String newInfo = curVersionCode + ":" + oldCount;
                    OfflineManager.getInstance().getSharedPreferences().edit().putString(key, newInfo).apply();
                    AdLogger.i(TAG, "白屏" + oldCount + "次 url:" + url);
                } else {
                    String newInfo = curVersionCode + ":1";
                    OfflineManager.getInstance().getSharedPreferences().edit().putString(key, newInfo).apply();
                    AdLogger.i(TAG, "新版离线包，白屏重新累计 url:" + url);
                }
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Removes the record only when one is stored; the project version is not consulted.
     */
    public static void clearWhiteScreenMark(String url) {
        String key = keyWhiteScreen(url);
        String whiteScreenInfo = OfflineManager.getInstance().getSharedPreferences().getString(key, null);
        if (!TextUtils.isEmpty(whiteScreenInfo)) {
            OfflineManager.getInstance().getSharedPreferences().edit().remove(key).apply();
        }
    }

    /**
     * 获取某个url的白屏次数
     *
     * @param projectName 项目名字
     * @param url         加载的URL
     */
    public static int whiteScreenCount(String projectName, String url) {
        // Counts only records written under the project's current version.
        return whiteScreenCount(url, getCurOffVersion(projectName));
    }

    public static boolean whiteScreenCountOver(String projectName, String url) {
        // The threshold is exceeded from the third white screen onward (count 3 or more).
        return whiteScreenCount(projectName, url) > 2;
    }

    /**
     * Returns the stored count only when its version part equals versionCode. A record from
     * another version, or a record that does not parse, gives 0.
     */
    public static int whiteScreenCount(String url, int versionCode) {
        String key = keyWhiteScreen(url);
        String whiteScreenInfo = OfflineManager.getInstance().getSharedPreferences().getString(key, null);
        if (TextUtils.isEmpty(whiteScreenInfo)) {
            return 0;
        } else {
            try {
                String[] parts = whiteScreenInfo.split(":");
                if (versionCode == Integer.parseInt(parts[0])) {
                    int oldCount = Integer.parseInt(parts[1]);
                    return oldCount;
                }
            } catch (Exception e) {
            }
        }
        return 0;
    }

    /**
     * Clears every key in the OfflineManager preferences, not only the ones this class writes.
     */
    public static void cleanOfflinePackage() {
        OfflineManager.getInstance().getSharedPreferences().edit().clear().apply();
    }

    /**
     * Returns the version name of the active WebView package, or null when no WebView package is
     * reported.
     */
    public static String getChromiumVersion(Context context) {
        PackageInfo packageInfo = WebViewCompat.getCurrentWebViewPackage(context);
        if (packageInfo == null) {
            return null;
        }
        return packageInfo.versionName;
    }
}
