package com.obdatix.common.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.obdatix.common.db.PrefenceDao;

/**
 * The signed-in user's stored values (the "mapdata" table) and the device's system fields.
 */
public class DBUtil {

    /**
     * The signed-in user's id; 0 when nobody is signed in.
     */
    public static int getUserId(Context context) {
        return getInt(context, "userId");
    }

    /**
     * The id of the user's city; 0 when none was chosen.
     */
    public static int getCityId(Context context) {
        return getInt(context, "cityId");
    }

    private static int getInt(Context context, String key) {
        String value = new PrefenceDao(context).getValue(key);
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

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
