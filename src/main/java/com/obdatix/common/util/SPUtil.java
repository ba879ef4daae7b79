/*
 * Provides static read and write calls for small persisted settings, flags, counters and dates,
 * each bound to a fixed store name and entry key. Most calls go through
 * EncodedPreferences.instance with a store name such as "qtsprf", "qtspopup", "qts_permission" or
 * "qts_permission_date". A few use plain SharedPreferences files directly, and schoolType, sex and
 * age go through PrefenceDao rows built from MapBean pairs. Several getter and setter pairs
 * enforce once-per-day or limited-per-day rules: they store a date string or epoch time and
 * compare it with the current day on the next read. A getter and its setter must name the same
 * store and key, so changing one string means changing its partner.
 */
package com.obdatix.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import app.config.ConfigManager;
import app.constants.AppGlobals;
import app.device.ApiHosts;
import app.core.common.util.DateUtil;
import app.device.EncodedPreferences;
import app.device.TimeUtil;

import com.obdatix.common.db.PrefenceDao;
import com.obdatix.common.entity.MapBean;

import java.text.SimpleDateFormat;
import java.util.Date;

@Keep
public class SPUtil {
    /**
     * In the generic accessors, key selects the EncodedPreferences store and valueKey selects the
     * entry inside it. The fixed-name methods below pass "qtsprf" or "qtspopup" in the key
     * position.
     */
    public static void setIntValue(Context context, String key, String valueKey, int value) {
        EncodedPreferences.instance.putInt(context, key, valueKey, value);
    }

    /**
     * Does the same write as setIntValue, but passes back the boolean that
     * EncodedPreferences.putIntWithResult returns instead of dropping it.
     */
    public static boolean setIntValueWithResult(Context context, String key, String valueKey, int value) {
        return EncodedPreferences.instance.putIntWithResult(context, key, valueKey, value);
    }

    /**
     * def comes back when the entry is absent, and a read must use the same key and valueKey pair
     * the value was written with.
     */
    public static int getIntValue(Context context, String key, String valueKey, int def) {
        return EncodedPreferences.instance.getInt(context, key, valueKey, def);
    }

    public static void remove(Context context, String key, String valueKey) {
        EncodedPreferences.instance.remove(context, key, valueKey);
    }

    public static void clear(Context context, String key) {
        EncodedPreferences.instance.clear(context, key);
    }

    public static void setStringValue(Context context, String key, String valueKey, String value) {
        EncodedPreferences.instance.putString(context, key, valueKey, value);
    }

    public static String getStringValue(Context context, String key, String valueKey, String def) {
        return EncodedPreferences.instance.getString(context, key, valueKey, def);
    }

    public static void setBoolValue(Context context, String key, String valueKey, boolean value) {
        EncodedPreferences.instance.putBoolean(context, key, valueKey, value);
    }

    public static boolean getBoolValue(Context context, String key, String valueKey, boolean def) {
        return EncodedPreferences.instance.getBoolean(context, key, valueKey, def);
    }

    public static void setLogUpdate(Context context, String time) {
        // The time is stored as text, and the caller chooses its format.
        EncodedPreferences.instance.putString(context, "qtsprf", "logUpdate", time);
    }

    public static String getLogUpdate(Context context) {
        // When no time has been stored, the result is the string "-1", so callers comparing times
        // must allow for that value.
        return EncodedPreferences.instance.getString(context, "qtsprf", "logUpdate", "-1");
    }

    public static void setPrivacy(Context context, boolean isShow) {
        EncodedPreferences.instance.putBoolean(context, "qtsprf", "isShowedPrivacy", isShow);
    }

    public static boolean getPrivacy(Context context) {
        return EncodedPreferences.instance.getBoolean(context, "qtsprf", "isShowedPrivacy", false);
    }

    public static void updatePermissionDialog(Context context, String permissionGroup, long time) {
        // Writes a raw long straight into the "qtspopup" SharedPreferences file, bypassing
        // EncodedPreferences, with the permission group as the entry key. apply() queues the disk
        // write, but the new value is visible in memory to getPermissionDialog at once.
        context.getSharedPreferences("qtspopup", Context.MODE_PRIVATE).edit().putLong(permissionGroup, time).apply();
    }

    public static long getPermissionDialog(Context context, String permissionGroup) {
        // Returns 0 for a group that was never recorded. This getter pairs only with
        // updatePermissionDialog, which uses the same plain SharedPreferences call, while the
        // popup methods below go through EncodedPreferences.
        return context.getSharedPreferences("qtspopup", Context.MODE_PRIVATE).getLong(permissionGroup, 0L);
    }

    public static void setStringPopupValue(Context context, String key, String value) {
        // The popup string and boolean entries share the "qtspopup" store name, and
        // isShowRecommendJobDialogToday builds on this string pair.
        EncodedPreferences.instance.putString(context, "qtspopup", key, value);
    }

    public static String getStringPopupValue(Context context, String key, String def) {
        return EncodedPreferences.instance.getString(context, "qtspopup", key, def);
    }

    public static void setBoolPopupValue(Context context, String key, boolean value) {
        EncodedPreferences.instance.putBoolean(context, "qtspopup", key, value);
    }

    public static boolean getBoolPopupValue(Context context, String key, boolean def) {
        return EncodedPreferences.instance.getBoolean(context, "qtspopup", key, def);
    }

    public static void setHasRequestPhoneStatePermission(Context context) {
        // Opens the plain "qtsprf" file in MODE_MULTI_PROCESS rather than going through
        // EncodedPreferences. This entry is read back only by hasRequestPhoneStatePermission,
        // which opens the file the same way.
        SharedPreferences sp = context.getSharedPreferences("qtsprf", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        // The current local time is stored as text in this exact pattern.
        // hasRequestPhoneStatePermission formats "now" with the same pattern, so both strings
        // handed to TimeUtil.getGapCount share one layout.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        editor.putString("hasRequestPhonePermission", simpleDateFormat.format(new Date())).apply();
    }

    public static boolean hasRequestPhoneStatePermission(Context context) {
        SharedPreferences sp = context.getSharedPreferences("qtsprf", Context.MODE_MULTI_PROCESS);
        String oldTime = sp.getString("hasRequestPhonePermission", "");
        // An empty string means no request was ever recorded, so the method returns false before
        // any time comparison.
        if (TextUtils.isEmpty(oldTime)) {
            return false;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String now = simpleDateFormat.format(new Date());
        // The result is true only while the gap reported by TimeUtil.getGapCount between the
        // recorded and current timestamps is 2 or less; the unit of that gap is decided inside
        // TimeUtil.
        double gapCount = TimeUtil.getGapCount(oldTime, now);
        return gapCount <= 2;
    }

    /**
     * 获取权限请求日期
     */
    public static String getPermissionRequestDate(Context context, String permission, String def) {
        // There is one entry per permission name in the store "qts_permission_date", and the
        // layout of the date string is left to the caller.
        return EncodedPreferences.instance.getString(context, "qts_permission_date", permission, def);
    }

    /**
     * 设置权限请求日期
     */
    public static void setPermissionRequestDate(Context context, String permission, String update) {
        EncodedPreferences.instance.putString(context, "qts_permission_date", permission, update);
    }

    /**
     * 设置权限请求状态
     */
    public static void setStringPermission(Context context, String permission, String update) {
        // The string and boolean permission helpers share the store "qts_permission" and take the
        // permission name as the entry key.
        EncodedPreferences.instance.putString(context, "qts_permission", permission, update);
    }

    /**
     * 获取权限请求状态
     */
    public static String getStringPermission(Context context, String permission, String def) {
        return EncodedPreferences.instance.getString(context, "qts_permission", permission, def);
    }

    /**
     * 设置权限布尔状态
     */
    public static void setBooleanPermission(Context context, String permission, boolean isRefuse) {
        // The value is stored exactly as given, and getBooleanPermission returns it, or def when
        // absent.
        EncodedPreferences.instance.putBoolean(context, "qts_permission", permission, isRefuse);
    }

    public static boolean getBooleanPermission(Context context, String permission, boolean def) {
        return EncodedPreferences.instance.getBoolean(context, "qts_permission", permission, def);
    }

    public static String getBindAccountInfo(Context context) {
        // The default is the empty string, so callers should test for "" rather than null to
        // detect a missing value.
        return EncodedPreferences.instance.getString(context, "qtsprf", "midSource", "");
    }

    public static void setBindAccountInfo(Context context, String midSource) {
        EncodedPreferences.instance.putString(context, "qtsprf", "midSource", midSource);
    }

    public static String getPushId(Context context, String def) {
        // Unlike most getters here, the caller supplies the fallback value.
        return EncodedPreferences.instance.getString(context, "qtsprf", "pushId", def);
    }

    public static void setPushId(Context context, String pushId) {
        EncodedPreferences.instance.putString(context, "qtsprf", "pushId", pushId);
    }

    public static boolean getAdDiagnose(Context context) {
        return EncodedPreferences.instance.getBoolean(context, "qtsprf", "isAdDiagnose", false);
    }

    public static void setAdDiagnose(Context context, boolean isAdDiagnose) {
        EncodedPreferences.instance.putBoolean(context, "qtsprf", "isAdDiagnose", isAdDiagnose);
    }

    public static String getAuthStatus(Context context) {
        // Returns "NOT_SUBMIT" until setAuthStatus stores something else.
        return EncodedPreferences.instance.getString(context, "qtsprf", "authStatus", "NOT_SUBMIT");
    }

    public static void setAuthStatus(Context context, String authStatus) {
        EncodedPreferences.instance.putString(context, "qtsprf", "authStatus", authStatus);
    }

    public static String getCuid(Context context) {
        return EncodedPreferences.instance.getString(context, "qtsprf", "cuid", "");
    }

    public static void setCuid(Context context, String cuid) {
        EncodedPreferences.instance.putString(context, "qtsprf", "cuid", cuid);
    }

    public static boolean isRecommendJobShowed(Context context) {
        return EncodedPreferences.instance.getBoolean(context, "qtsprf", "RecommendJobState", false);
    }

    public static void setRecommendJobShowed(Context context, @NonNull boolean flag) {
        EncodedPreferences.instance.putBoolean(context, "qtsprf", "RecommendJobState", flag);
    }

    public static String getSchoolType(Context context) {
        // Builds a new PrefenceDao on every call and reads from its key/value rows rather than
        // from preferences. What comes back for a key never inserted is decided by
        // PrefenceDao.getValue.
        PrefenceDao prefenceDao = new PrefenceDao(context);
        return prefenceDao.getValue("schoolType");
    }

    public static void setSchoolType(Context context, String schoolType) {
        PrefenceDao prefenceDao = new PrefenceDao(context);
        // The row key "schoolType" must match the one getSchoolType reads; setSex and setAge
        // follow the same pattern with "sex" and "age".
        MapBean mapBean = new MapBean("schoolType", schoolType);
        prefenceDao.insert(mapBean);
    }

    public static String getSex(Context context) {
        PrefenceDao prefenceDao = new PrefenceDao(context);
        return prefenceDao.getValue("sex");
    }

    public static void setSex(Context context, String sex) {
        PrefenceDao prefenceDao = new PrefenceDao(context);
        MapBean mapBean = new MapBean("sex", sex);
        prefenceDao.insert(mapBean);
    }

    public static String getAge(Context context) {
        PrefenceDao prefenceDao = new PrefenceDao(context);
        return prefenceDao.getValue("age");
    }

    public static void setAge(Context context, String age) {
        PrefenceDao prefenceDao = new PrefenceDao(context);
        MapBean mapBean = new MapBean("age", age);
        prefenceDao.insert(mapBean);
    }

    /**
     * How the cases trace: "" gives false. "0" gives false, the same as no age. "17" gives true
     * and "25" gives false. "abc" makes parseInt throw, which is caught and gives false. So true
     * needs a stored, parseable, non-zero age below 18.
     */
    public static boolean existAgeAndLessThan18(Context context) {
        String ageStr = getAge(context);
        if (TextUtils.isEmpty(ageStr)) {
            return false;
        }
        try {
            int age = Integer.parseInt(ageStr);
            if (age == 0) {
                return false;
            }
            return age < 18;
        } catch (Exception e) {
            return false;
        }
    }

    public static void setJobDetailInsureDialogShowCount(Context context) {
        // Reads the counter with default 0 and writes it back one higher, so 1 becomes 2. The
        // counter is reset only inside canJobDetailInsureDialogShow when the day changes, and
        // callers should call this method once after each display.
        int count = EncodedPreferences.instance.getInt(context, "qtsprf", "jobDetailInsureDialogShowCount", 0);
        EncodedPreferences.instance.putInt(context, "qtsprf", "jobDetailInsureDialogShowCount", ++count);
    }

    /**
     * Decides whether the insure dialog may appear now but does not count a display itself;
     * setJobDetailInsureDialogShowCount must be called after showing it.
     */
    public static boolean canJobDetailInsureDialogShow(Context context) {
        long time = EncodedPreferences.instance.getLong(context, "qtsprf", "jobDetailInsureDialogShowDay", 0);
        // On the first check there is no day stamp, so the current time is stamped and the dialog
        // is allowed. The counter is left untouched here and is still 0 by default.
        if (time == 0) {
            EncodedPreferences.instance.putLong(context, "qtsprf", "jobDetailInsureDialogShowDay", new Date().getTime());
            return true;
        }

        Date date1 = new Date(time);
        Date dateNow = new Date();
        if (DateUtil.isTheSameDay(date1, dateNow)) {
            int showCount = EncodedPreferences.instance.getInt(context, "qtsprf", "jobDetailInsureDialogShowCount", 0);
            // The daily limit comes from ConfigManager under "jobDetailInsureGuideCount", with "2"
            // as the default, and it must parse as an int or parseInt throws
            // NumberFormatException. With the default limit, counts 0 and 1 allow the dialog, and
            // count 2 blocks it for the rest of that day.
            return showCount < Integer.parseInt(ConfigManager.getValue("jobDetailInsureGuideCount", "2", "jobConfig", "miniAPP"));
        } else {
            // On a different day the counter is reset to 0 and the day stamp moves to now. This
            // call therefore allows the dialog, and later checks that day start counting from
            // zero.
            EncodedPreferences.instance.putInt(context, "qtsprf", "jobDetailInsureDialogShowCount", 0);
            EncodedPreferences.instance.putLong(context, "qtsprf", "jobDetailInsureDialogShowDay", new Date().getTime());
            return true;
        }
    }

    public static String getHealthCertificete(Context context) {
        // Stored under the plain entry key "url" in "qtsprf", which no other method here uses.
        return EncodedPreferences.instance.getString(context, "qtsprf", "url", "");
    }

    public static void setHealthCertificete(Context context, String url) {
        EncodedPreferences.instance.putString(context, "qtsprf", "url", url);
    }

    public static String getHeadImage(Context context) {
        return EncodedPreferences.instance.getString(context, "qtsprf", "headImg", "");
    }

    public static void setHeadImg(Context context, String img) {
        // There are two replacements before storing. An exact match with
        // AppGlobals.defaultAvatarUrl becomes AppGlobals.loginBannerUrl. So does any value
        // containing the fixed default-avatar file name checked below. Any other value is stored
        // unchanged.
        if (AppGlobals.defaultAvatarUrl.equals(img)) {
            img = AppGlobals.loginBannerUrl;
        }
        // The emptiness guard keeps contains() from being called on a null or empty image value;
        // such values reach the store as given.
        if (!TextUtils.isEmpty(img))
            if (img.contains("default-avatar20170707.png")) {
                img = AppGlobals.loginBannerUrl;
            }
        EncodedPreferences.instance.putString(context, "qtsprf", "headImg", img);
    }

    public static String getAlipayAuthOpenId(Context context) {
        // Reads the entry "alipayAuthOpenId", which is the one setAlipayAuthUserId writes.
        return EncodedPreferences.instance.getString(context, "qtsprf", "alipayAuthOpenId", "");
    }

    public static void setAlipayAuthUserId(Context context, String userId) {
        EncodedPreferences.instance.putString(context, "qtsprf", "alipayAuthOpenId", userId);
    }

    public static String getDirectionalTicketDate(Context context) {
        return EncodedPreferences.instance.getString(context, "qtsprf", "directionalTicketDate", "");
    }

    public static void setDirectionalTicketDate(Context context, String directionalDate) {
        EncodedPreferences.instance.putString(context, "qtsprf", "directionalTicketDate", directionalDate);
    }

    public static String getEnv(Context context) {
        // Returns "PRODUCE" until setEnv stores a value.
        return EncodedPreferences.instance.getString(context, "qtsprf", "environment", "PRODUCE");
    }

    public static void setEnv(Context context, String env) {
        EncodedPreferences.instance.putString(context, "qtsprf", "environment", env);
    }

    public static boolean getPerfectResume(Context context) {
        return EncodedPreferences.instance.getBoolean(context, "qtsprf", "perfectResume", false);
    }

    public static void setPerfectResume(Context context, boolean lr) {
        EncodedPreferences.instance.putBoolean(context, "qtsprf", "perfectResume", lr);
    }

    public static boolean getPerfectInternResume(Context context) {
        return EncodedPreferences.instance.getBoolean(context, "qtsprf", "perfectInternResume", false);
    }

    public static void setPerfectInternResume(Context context, boolean lr) {
        EncodedPreferences.instance.putBoolean(context, "qtsprf", "perfectInternResume", lr);
    }

    public static void setzmScore(Context context, int zmScore) {
        EncodedPreferences.instance.putInt(context, "qtsprf", "zmscore", zmScore);
    }

    public static int getzmScore(Context context) {
        return EncodedPreferences.instance.getInt(context, "qtsprf", "zmscore", 0);
    }

    public static void setLocationCity(Context context, String locationCity) {
        EncodedPreferences.instance.putString(context, "qtsprf", "locationCity", locationCity);
    }

    public static String getLocationCity(Context context) {
        // Both overloads read the same "locationCity" entry. This one falls back to a fixed
        // city-name literal, and the next overload lets the caller choose the fallback.
        return EncodedPreferences.instance.getString(context, "qtsprf", "locationCity", "北京市");
    }

    public static String getLocationCity(Context context, String def) {
        return EncodedPreferences.instance.getString(context, "qtsprf", "locationCity", def);
    }

    public static void setLocationAddress(Context context, String address) {
        EncodedPreferences.instance.putString(context, "qtsprf", "locationAddress", address);
    }

    public static String getLocationAddress(Context context) {
        // Uses the same fixed city-name literal as the default for the address entry.
        return EncodedPreferences.instance.getString(context, "qtsprf", "locationAddress", "北京市");
    }

    public static void setIpCityId(Context context, int cityId) {
        EncodedPreferences.instance.putInt(context, "qtsprf", "ipCityTownId", cityId);
    }

    public static int getIpCityId(Context context) {
        return EncodedPreferences.instance.getInt(context, "qtsprf", "ipCityTownId", 0);
    }

    public static void setIpCityType(Context context, int cityType) {
        EncodedPreferences.instance.putInt(context, "qtsprf", "ipCityTownType", cityType);
    }

    public static int getIpCityType(Context context) {
        return EncodedPreferences.instance.getInt(context, "qtsprf", "ipCityTownType", 0);
    }

    public static void setAb(Context context, int index, String ab) {
        // Each index gets its own entry, so index 3 writes the key "ab3". getAb returns null, not
        // "", for an index never set.
        EncodedPreferences.instance.putString(context, "qtsprf", "ab" + index, ab);
    }

    public static String getAb(Context context, int index) {
        return EncodedPreferences.instance.getString(context, "qtsprf", "ab" + index, null);
    }

    public static void setCanProxy(Context context, boolean canProxy) {
        EncodedPreferences.instance.putBoolean(context, "qtsprf", "canProxy", canProxy);
    }

    public static boolean canProxy(Context context) {
        return EncodedPreferences.instance.getBoolean(context, "qtsprf", "canProxy", false);
    }

    public static void setH5Debug(Context context, boolean canDebug) {
        // The write happens only when ApiHosts.envCode equals "999". In any other environment the
        // call does nothing, and canH5Debug keeps returning whatever was stored before, or false.
        if (ApiHosts.envCode.equals("999")) {
            EncodedPreferences.instance.putBoolean(context, "qtsprf", "canH5Debug", canDebug);
        }
    }

    public static boolean canH5Debug(Context context) {
        return EncodedPreferences.instance.getBoolean(context, "qtsprf", "canH5Debug", false);
    }

    public static void setStartPosition(Context context, String startPosition) {
        EncodedPreferences.instance.putString(context, "qtsprf", "startPosition", startPosition);
    }

    public static String getStartPosition(Context context) {
        return EncodedPreferences.instance.getString(context, "qtsprf", "startPosition", "");
    }

    public static void setLongValue(Context context, String key, String valueKey, long value) {
        // This is the long counterpart of the generic int accessors, with the same key and
        // valueKey roles.
        EncodedPreferences.instance.putLong(context, key, valueKey, value);
    }

    public static long getLongValue(Context context, String key, String valueKey, long def) {
        return EncodedPreferences.instance.getLong(context, key, valueKey, def);
    }

    public static void setFullH5ABResult(Context context, String ab) {
        EncodedPreferences.instance.putString(context, "qtsprf", "full_h5_ab_result", ab);
    }

    public static String getFullH5ABResult(Context context, String def) {
        return EncodedPreferences.instance.getString(context, "qtsprf", "full_h5_ab_result", def);
    }

    public static void setFullH5Switch(Context context, boolean canSwitch) {
        EncodedPreferences.instance.putBoolean(context, "qtsprf", "full_h5_switch", canSwitch);
    }

    public static boolean getFullH5Switch(Context context, boolean def) {
        return EncodedPreferences.instance.getBoolean(context, "qtsprf", "full_h5_switch", def);
    }

    public static void setTodayHasBrowserJobs(Context context, String isBrowser) {
        // Today's date in DateUtil.dateFormat is appended to the entry key, so each day writes a
        // fresh entry. Entries written on earlier days remain in the store.
        String nowTime = DateUtil.getNowTime(DateUtil.dateFormat);
        EncodedPreferences.instance.putString(context, "qtsprf", "hasBrowserJobsId" + nowTime, isBrowser);
    }

    public static String getTodayHasBrowserJobs(Context context) {
        String nowTime = DateUtil.getNowTime(DateUtil.dateFormat);
        // Builds the same date-suffixed key, so it sees only a value written today and returns ""
        // on any other day.
        return EncodedPreferences.instance.getString(context, "qtsprf", "hasBrowserJobsId" + nowTime, "");
    }

    public static void setCityChange(Context context, boolean isCityChange) {
        EncodedPreferences.instance.putBoolean(context, "qtsprf", "cityChange", isCityChange);
    }

    public static boolean getCityChanged(Context context) {
        return EncodedPreferences.instance.getBoolean(context, "qtsprf", "cityChange", false);
    }

    public static void setSignInTabIndex(Context context, int index) {
        EncodedPreferences.instance.putInt(context, "qtsprf", "signInTabIndex", index);
    }

    public static int getSignInTabIndex(Context context) {
        // Returns 3 when no tab index has been stored.
        return EncodedPreferences.instance.getInt(context, "qtsprf", "signInTabIndex", 3);
    }

    public static int getMessageCount(Context context) {
        return EncodedPreferences.instance.getInt(context, "qtsprf", "messageCount", 0);
    }

    public static void setMessageCount(Context context, int messageCount) {
        EncodedPreferences.instance.putInt(context, "qtsprf", "messageCount", messageCount);
    }

    public static void setUpdateCityTime(Context context, String updateTime) {
        EncodedPreferences.instance.putString(context, "qtsprf", "updateCityTime", updateTime);
    }

    public static String getUpdateCityTime(Context context) {
        return EncodedPreferences.instance.getString(context, "qtsprf", "updateCityTime", "");
    }

    public static int getLocationCityId(Context context) {
        return EncodedPreferences.instance.getInt(context, "qtsprf", "locationCityTownId", 0);
    }

    public static void setLocationCityId(Context context, int locationCityId) {
        EncodedPreferences.instance.putInt(context, "qtsprf", "locationCityTownId", locationCityId);
    }

    public static void setTaskHomeNewTaskPopup(Context context, boolean isShowed) {
        EncodedPreferences.instance.putBoolean(context, "qtsprf", "showTaskHomeNewTaskPopup", isShowed);
    }

    public static boolean getTaskHomeNewTaskPopup(Context context) {
        // Defaults to true, unlike most boolean flags in this class, which default to false.
        return EncodedPreferences.instance.getBoolean(context, "qtsprf", "showTaskHomeNewTaskPopup", true);
    }

    public static void setPersonaliseAB(Context context, boolean show) {
        EncodedPreferences.instance.putBoolean(context, "qtsprf", "personaliseAB", show);
    }

    public static boolean getPersonaliseAB(Context context) {
        return EncodedPreferences.instance.getBoolean(context, "qtsprf", "personaliseAB", false);
    }

    public static boolean getSmallTaskAB(Context context) {
        return EncodedPreferences.instance.getBoolean(context, "qtsprf", "smallTaskAB", false);
    }

    public static void setSimplifySwitch(Context context, boolean newFlag) {
        EncodedPreferences.instance.putBoolean(context, "qtsprf", "simplifySwitch", newFlag);
    }

    public static boolean getSimplifySwitch(Context context) {
        return EncodedPreferences.instance.getBoolean(context, "qtsprf", "simplifySwitch", false);
    }

    public static String getH5Host(Context context, String def) {
        // "qts_prf" is a plain SharedPreferences file accessed directly, separate from the
        // EncodedPreferences store named "qtsprf". H5Host, qts_channel and serverTime are kept
        // there.
        return context.getSharedPreferences("qts_prf", Context.MODE_PRIVATE).getString("H5Host", def);
    }

    public static void setH5Host(Context context, String host) {
        context.getSharedPreferences("qts_prf", Context.MODE_PRIVATE).edit().putString("H5Host", host).apply();
    }

    public static void setChannel(Context context, String channel) {
        context.getSharedPreferences("qts_prf", Context.MODE_PRIVATE).edit().putString("qts_channel", channel).apply();
    }

    public static String getChannel(Context context) {
        // Returns null, not "", when no channel has been stored.
        return context.getSharedPreferences("qts_prf", Context.MODE_PRIVATE).getString("qts_channel", null);
    }

    public static void setLineupCount(Context context, int messageCount) {
        EncodedPreferences.instance.putInt(context, "qtsprf", "lineup", messageCount);
    }

    public static int getChance(Context context) {
        return EncodedPreferences.instance.getInt(context, "qtsprf", "chance", 0);
    }

    public static void setChance(Context context, int messageCount) {
        EncodedPreferences.instance.putInt(context, "qtsprf", "chance", messageCount);
    }

    public static boolean getTodayHasShowSubsidyDialog(Context context) {
        // The setter stores the date of the last display rather than a flag. Comparing it with
        // today's date in the same DateUtil.dateFormat makes the answer turn false again on the
        // next day without any reset.
        String today = EncodedPreferences.instance.getString(context, "qtsprf", "hasShowSubsidyDialog", "");
        if (!TextUtils.isEmpty(today)) {
            return today.equals(DateUtil.getNowTime(DateUtil.dateFormat));
        }
        return false;
    }

    public static void setTodayHasShowSubsidyDialog(Context context) {
        String now = DateUtil.getNowTime(DateUtil.dateFormat);
        EncodedPreferences.instance.putString(context, "qtsprf", "hasShowSubsidyDialog", now);
    }

    public static boolean getTodayHasShowSignSuccessRecommendDialog(Context context) {
        // Follows the same date-string pattern as the subsidy dialog, using its own entry
        // "hasShowSignSuccessRecommendDialog".
        String today = EncodedPreferences.instance.getString(context, "qtsprf", "hasShowSignSuccessRecommendDialog", "");
        if (!TextUtils.isEmpty(today)) {
            return today.equals(DateUtil.getNowTime(DateUtil.dateFormat));
        }
        return false;
    }

    public static void setTodayHasShowSignSuccessRecommendDialog(Context context) {
        String now = DateUtil.getNowTime(DateUtil.dateFormat);
        EncodedPreferences.instance.putString(context, "qtsprf", "hasShowSignSuccessRecommendDialog", now);
    }

    /**
     * Any latitude or longitude string containing an uppercase "E" is refused on write and wiped
     * on read. The check is a plain, case-sensitive substring test, so a lowercase "e" passes.
     */
    private static final String BAD_LOCATION = "E";

    public static String getLatitude(Context context) {
        String latitude = EncodedPreferences.instance.getString(context, "qtsprf", "latitude", "");
        // A stored value containing "E" is cleared through setLatitude(""), which passes the check
        // because "" has no "E", and then "" is returned.
        if (latitude.contains(BAD_LOCATION)) {
            setLatitude(context, "");
            return "";
        }
        return latitude;
    }

    public static void setLatitude(Context context, String latitude) {
        // The argument must not be null, since contains() is called on it. A value containing "E"
        // is dropped without a write, so the previously stored latitude stays in place.
        if (latitude.contains(BAD_LOCATION)) {
            return;
        }
        EncodedPreferences.instance.putString(context, "qtsprf", "latitude", latitude);
    }

    public static String getLongitude(Context context) {
        String longitude = EncodedPreferences.instance.getString(context, "qtsprf", "longitude", "");
        // This is the same self-clearing read as getLatitude, applied to the "longitude" entry.
        if (longitude.contains(BAD_LOCATION)) {
            setLongitude(context, "");
            return "";
        }
        return longitude;
    }

    public static void setLongitude(Context context, String longitude) {
        // The argument must not be null, and a value containing "E" leaves the stored longitude
        // unchanged.
        if (longitude.contains(BAD_LOCATION)) {
            return;
        }
        EncodedPreferences.instance.putString(context, "qtsprf", "longitude", longitude);
    }

    public static boolean isHasShowFinishTaskPop(Context context) {
        return EncodedPreferences.instance.getBoolean(context, "qtsprf", "hasShowFinishTaskPop", false);
    }

    public static void setIsHasShowFinishTaskPop(Context context, Boolean state) {
        EncodedPreferences.instance.putBoolean(context, "qtsprf", "hasShowFinishTaskPop", state);
    }

    public static boolean hasTodayShowChangeCityDialog(Context context) {
        // With nothing stored, the default 0 becomes the epoch date, which is not today, so the
        // result stays false until setCityDifferentTips stores a time that falls on today.
        Date cityTipsDate = new Date(SPUtil.getCityDifferentTips(context));
        Date currentData = new Date(System.currentTimeMillis());
        return DateUtil.isTheSameDay(cityTipsDate, currentData);
    }

    public static long getCityDifferentTips(Context context) {
        return EncodedPreferences.instance.getLong(context, "qtsprf", "cityDifferentTips", 0);
    }

    public static void setCityDifferentTips(Context context, long time) {
        EncodedPreferences.instance.putLong(context, "qtsprf", "cityDifferentTips", time);
    }

    public static boolean hasTodayShowOpenGpsTips(Context context) {
        // This is the same same-day test as the city dialog, using the "gpsOpenDifferentTips"
        // epoch-millis entry with 0 as the default.
        Date gpsOpenTipsDate = new Date(SPUtil.getGpsOpenDifferentTips(context));
        Date currentData = new Date(System.currentTimeMillis());
        return DateUtil.isTheSameDay(gpsOpenTipsDate, currentData);
    }

    public static void setGpsOpenDifferentTips(Context context, long time) {
        EncodedPreferences.instance.putLong(context, "qtsprf", "gpsOpenDifferentTips", time);
    }

    public static long getGpsOpenDifferentTips(Context context) {
        return EncodedPreferences.instance.getLong(context, "qtsprf", "gpsOpenDifferentTips", 0);
    }

    public static boolean getNerWelfareFlag(Context context) {
        return EncodedPreferences.instance.getBoolean(context, "qtsprf", "newWelfareFlag", false);
    }

    public static void setNerWelfareFlag(Context context, boolean flag) {
        EncodedPreferences.instance.putBoolean(context, "qtsprf", "newWelfareFlag", flag);
    }

    public static boolean isShowNewerWelfareLastDayPop(Context context) {
        return EncodedPreferences.instance.getBoolean(context, "qtsprf", "showNewerWelfareLastDayPop", false);
    }

    public static void setShowNewerWelfareLastDayPop(Context context, Boolean state) {
        EncodedPreferences.instance.putBoolean(context, "qtsprf", "showNewerWelfareLastDayPop", state);
    }

    public static boolean isShowRecommendJobDialogToday(Context context) {
        // Compares the popup entry "ShowRecommendJobDialog" with today's local date in
        // "yyyy-MM-dd". The empty default never equals a formatted date, and the setter below
        // writes the same pattern, so the answer turns false again on the next day.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String now = simpleDateFormat.format(new Date());
        String oldData = getStringPopupValue(context, "ShowRecommendJobDialog", "");
        if (oldData.equals(now)) {
            return true;
        }
        return false;
    }

    public static void setHasShowRecommendJobDialogToday(Context context) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String now = simpleDateFormat.format(new Date());
        setStringPopupValue(context, "ShowRecommendJobDialog", now);
    }

    public static boolean getCompanyPayNotify(Context context) {
        return EncodedPreferences.instance.getBoolean(context, "qtsprf", "isshowPop", false);
    }

    public static void setCompanyPayNotify(Context context, boolean state) {
        EncodedPreferences.instance.putBoolean(context, "qtsprf", "isshowPop", state);
    }

    public static long getNotifyOpenDialogShowTime(Context context) {
        return EncodedPreferences.instance.getLong(context, "qtsprf", "notifyOpenDialogShowTime", 0);
    }

    public static void setNotifyOpenDialogShowTime(Context context, long time) {
        EncodedPreferences.instance.putLong(context, "qtsprf", "notifyOpenDialogShowTime", time);
    }

    public static boolean isGlobalMsgSwitchOpen(Context context) {
        // Both global message switches default to true until they are explicitly turned off.
        return EncodedPreferences.instance.getBoolean(context, "qtsprf", "global_msg_switch", true);
    }

    public static void setGlobalMsgSwitch(Context context, boolean isOpen) {
        EncodedPreferences.instance.putBoolean(context, "qtsprf", "global_msg_switch", isOpen);
    }

    public static boolean isGlobalMsgVibrateSwitchOpen(Context context) {
        return EncodedPreferences.instance.getBoolean(context, "qtsprf", "global_msg_vibrate_switch", true);
    }

    public static void setGlobalMsgVibrateSwitch(Context context, boolean isOpen) {
        EncodedPreferences.instance.putBoolean(context, "qtsprf", "global_msg_vibrate_switch", isOpen);
    }

    public static long getServerTime(Context context) {
        // Reads the long "serverTime" from the plain "qts_prf" file, with 0 when absent.
        return context.getSharedPreferences("qts_prf", Context.MODE_PRIVATE).getLong("serverTime", 0L);
    }

    public static String getWechatOpenId(Context context) {
        return EncodedPreferences.instance.getString(context, "qtsprf", "wechatAuthOpenId", "");
    }

    public static void setWechatAuthOpenId(Context context, String openId) {
        EncodedPreferences.instance.putString(context, "qtsprf", "wechatAuthOpenId", openId);
    }
}
