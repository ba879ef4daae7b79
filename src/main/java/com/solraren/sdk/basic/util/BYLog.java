/*
 * Logging helpers that split a message into chunks sized from the tag length and pass each chunk
 * to a callback. d, i and w run only when BYUtil.isDebug() is true, dev only when BYUtil.isDev()
 * is true, and e always runs. The tag is built from the shared AppConfig's tagSuffix.
 */
package com.solraren.sdk.basic.util;

import androidx.annotation.Keep;

import com.solraren.sdk.basic.itf.BYAbsCallBack;
import com.solraren.sdk.basic.single.SingletonProvider;

@Keep
public class BYLog {

    // 将过长的日志按最大长度分段交给回调
    public static void LogLong(String msg, BYAbsCallBack<String> callBack) {
        try {
            // The chunk size is 2001 minus the tag length. For a seven-character tag it is 1994,
            // so a 5000-character message is passed on as 1994, 1994 and 1012 characters. A null
            // message skips the loop and reaches the callback once as null.
            int maxLength = 2000 + 1;
            maxLength = maxLength - getTag().length();
            while (msg != null && msg.length() > maxLength) {
                String substring = msg.substring(0, maxLength);
                if (callBack != null) {
                    callBack.invoke(substring);
                }
                msg = msg.substring(maxLength);
            }
            if (callBack != null) {
                callBack.invoke(msg);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    public static void d(String msg) {
        if (BYUtil.isDebug()) {
            LogLong(msg, (abs) -> getTag());
        }
    }

    public static void dev(String msg) {
        if (BYUtil.isDev()) {
            LogLong("dev____" + msg, new BYAbsCallBack<String>() {
                @Override
                public void invoke(String abs) {
                    getTag();
                }
            });
        }
    }

    public static void e(String msg) {
        LogLong(msg, (abs) -> getTag());
    }

    public static String getTag() {
        return "BYSDK" + "-" + SingletonProvider.getAppConfig().tagSuffix;
    }

    public static void i(String msg) {
        if (BYUtil.isDebug()) {
            LogLong(msg, (abs) -> getTag());
        }
    }

    public static void w(String msg) {
        if (BYUtil.isDebug()) {
            LogLong(msg, (abs) -> getTag());
        }
    }
}
