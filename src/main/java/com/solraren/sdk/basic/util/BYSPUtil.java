/*
 * Reads and writes strings and ints in one private SharedPreferences file named by NAME, opened
 * through BYUtil.getCtx() on every call. Writes use commit, which stores synchronously on the
 * calling thread. Every failure is printed and swallowed, so callers never see an exception.
 */
package com.solraren.sdk.basic.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Keep;

/**
 * @Description SP工具类
 **/
@Keep
public class BYSPUtil {
    public static final String NAME = "by_setting_sp";


    /**
     * 持久化保存数据
     *
     * @param key  保存的key
     * @param data 保存的数据
     */
    public static void saveString(String key, String data) {
        try {
            SharedPreferences sharedPreferences =
                    BYUtil.getCtx().getSharedPreferences(NAME, Context.MODE_PRIVATE);
            sharedPreferences.edit().putString(key, data).commit();
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * 读取持久化保存的数据
     *
     * @param key 保存的key
     * @return 保存到的数据
     */
    public static String getSavedString(String key) {
        try {
            SharedPreferences sharedPreferences =
                    BYUtil.getCtx().getSharedPreferences(NAME, Context.MODE_PRIVATE);
            // A missing key and any failure both give the empty string, so the caller cannot tell
            // them apart.
            return sharedPreferences.getString(key, "");
        } catch (Throwable ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * 持久化保存数据
     *
     * @param key  保存的key
     * @param data 保存的数据
     */
    public static void saveInt(String key, int data) {
        try {
            SharedPreferences sharedPreferences =
                    BYUtil.getCtx().getSharedPreferences(NAME, Context.MODE_PRIVATE);
            sharedPreferences.edit().putInt(key, data).commit();
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * 读取持久化保存的数据
     *
     * @param key 保存的key
     * @return 保存到的数据
     */
    public static int getSavedInt(String key) {
        try {
            SharedPreferences sharedPreferences =
                    BYUtil.getCtx().getSharedPreferences(NAME, Context.MODE_PRIVATE);
            // Missing keys and failures both return -1, so a stored -1 looks the same as no value.
            return sharedPreferences.getInt(key, -1);
        } catch (Throwable ignore) {
            ignore.printStackTrace();
            return -1;
        }
    }
}
