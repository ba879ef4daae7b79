package com.obdatix.common.util;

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

    public static void setToken(Context context, String token) {
        new PrefenceDao(context).insert(new MapBean(KEY_TOKEN, token));
    }

    public static String getUserId(Context context) {
        return get(context, KEY_USER_ID);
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
        return value == null ? "" : value;
    }
}
