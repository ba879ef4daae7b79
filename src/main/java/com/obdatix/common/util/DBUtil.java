/*
 * Stores each user and city value as a string under a fixed key through a new PrefenceDao per
 * call, and reads it back with null turned into an empty string. Numeric values are saved as text
 * and parsed on read, with anything unparsable read as 0. The remaining getters read device facts
 * straight from Build.
 */
package com.obdatix.common.util;

import android.os.Build;
import android.content.Context;

import com.obdatix.common.db.PrefenceDao;
import com.obdatix.common.entity.MapBean;

/**
 * The logged-in user's values, kept as rows of the "mapdata" table.
 */
public class DBUtil {
    public static final String KEY_TOKEN = "token";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_MOBILE = "mobile";

    public static String getToken(Context context) {
        return get(context, KEY_TOKEN);
    }

    /**
     * The bearer token of requests to the API host: the logged-in session's token.
     */
    public static String getJwt(Context context) {
        // Reads the same stored key as getToken, so the two always agree.
        return getToken(context);
    }

    public static void setToken(Context context, String token) {
        new PrefenceDao(context).insert(new MapBean(KEY_TOKEN, token));
    }

    /**
     * The logged-in user's id, 0 when nobody is logged in.
     */
    public static int getUserId(Context context) {
        // An absent or empty stored id reads as an empty string and parses to 0; clearUser leans
        // on this, since it stores an empty id.
        return toInt(get(context, KEY_USER_ID));
    }

    public static void setUserId(Context context, String userId) {
        new PrefenceDao(context).insert(new MapBean(KEY_USER_ID, userId));
    }

    public static String getMobile(Context context) {
        return get(context, KEY_MOBILE);
    }

    public static void setMobile(Context context, String mobile) {
        new PrefenceDao(context).insert(new MapBean(KEY_MOBILE, mobile));
    }

    private static String get(Context context, String key) {
        String value = new PrefenceDao(context).getValue(key);
        // Callers never see null: a missing key reads as an empty string.
        return value == null ? "" : value;
    }

    public static final String KEY_NAME = "userName";
    public static final String KEY_CITY_NAME = "cityName";
    public static final String KEY_CITY_ID = "cityId";
    public static final String KEY_MANUAL_CITY_ID = "manualCityId";

    public static String getName(Context context) {
        return get(context, KEY_NAME);
    }

    public static void setName(Context context, String name) {
        new PrefenceDao(context).insert(new MapBean(KEY_NAME, name));
    }

    /**
     * Forgets the logged-in user.
     */
    public static void clearUser(Context context) {
        // Each value is overwritten with an empty string rather than removed, which the getters
        // then read as empty text or 0. City values are left as they are.
        setToken(context, "");
        setUserId(context, "");
        setMobile(context, "");
        setName(context, "");
    }

    public static String getCityName(Context context) {
        return get(context, KEY_CITY_NAME);
    }

    public static void setCityName(Context context, String cityName) {
        new PrefenceDao(context).insert(new MapBean(KEY_CITY_NAME, cityName));
    }

    public static int getCityId(Context context) {
        return toInt(get(context, KEY_CITY_ID));
    }

    /**
     * The city the user picked; it also counts as picked by hand.
     */
    public static void setCityId(Context context, int cityId) {
        // Writes both keys with the same value, so afterwards getCityId and getManualSelectCityId
        // match; e.g. setCityId(ctx, 310) stores "310" under both.
        new PrefenceDao(context).insert(new MapBean(KEY_CITY_ID, String.valueOf(cityId)));
        new PrefenceDao(context).insert(new MapBean(KEY_MANUAL_CITY_ID, String.valueOf(cityId)));
    }

    /**
     * The city the user picked by hand, 0 when none.
     */
    public static int getManualSelectCityId(Context context) {
        return toInt(get(context, KEY_MANUAL_CITY_ID));
    }

    /**
     * Empty text, non-numbers and numbers beyond int range such as "3000000000" all become 0.
     */
    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * These read the running device's Build fields and touch no stored data.
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemBrand() {
        return Build.BRAND;
    }

    public static String getSystemProduct() {
        return Build.PRODUCT;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
