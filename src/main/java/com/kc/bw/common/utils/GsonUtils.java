/*
 * A lazily created singleton wraps one Gson instance. toJson and both fromJson overloads catch any
 * Throwable, log it with DebugLog.release_e, report it through ReportUtils.exReport under code
 * 900001, and return "" or null instead of throwing, so callers must check the result.
 */
package com.kc.bw.common.utils;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kc.bw.StringDecryptor;

@Keep
public class GsonUtils {
    public static final String TAG = StringDecryptor.decrypt("");
    /**
     * volatile makes the double-checked locking in getInstance hold: a thread that sees a non-null
     * value also sees the fully constructed object and its Gson.
     */
    public static volatile GsonUtils gsonUtils = null;
    public Gson gson;

    public static GsonUtils getInstance() {
        if (gsonUtils == null) {
            synchronized (GsonUtils.class) {
                if (gsonUtils == null) {
                    gsonUtils = new GsonUtils();
                }
            }
        }
        return gsonUtils;
    }

    public GsonUtils() {
        if (this.gson == null) {
            this.gson = new Gson();
        }
    }

    public String toJson(Object obj) {
        String str = "";
        try {
            // gson is public and non-final, so code outside can set it to null; each method
            // recreates it before use.
            if (this.gson == null) {
                this.gson = new Gson();
            }
            return this.gson.toJson(obj);
        } catch (Throwable th) {
            DebugLog.release_e(TAG, StringDecryptor.decrypt("") + th);
            reportErrorInfo(StringDecryptor.decrypt(""), th);
            return str;
        }
    }

    public <T> T fromJson(String str, Class<T> cls) {
        try {
            if (this.gson == null) {
                this.gson = new Gson();
            }
            // Gson returns null for null or empty input, the same as the value returned after a
            // parse failure, so null alone does not tell which happened.
            return this.gson.fromJson(str, cls);
        } catch (Throwable th) {
            DebugLog.release_e(TAG, StringDecryptor.decrypt("") + th);
            reportErrorInfo(StringDecryptor.decrypt(""), th);
            return null;
        }
    }

    public <T> T fromJson(String str, TypeToken typeToken) {
        try {
            if (this.gson == null) {
                this.gson = new Gson();
            }
            // T is not checked against the token's type; a mismatch throws ClassCastException at
            // the caller's assignment, outside this try.
            return this.gson.fromJson(str, typeToken.getType());
        } catch (Throwable th) {
            DebugLog.release_e(TAG, StringDecryptor.decrypt("") + th);
            reportErrorInfo(StringDecryptor.decrypt(""), th);
            return null;
        }
    }

    private void reportErrorInfo(String message, Throwable th) {
        String cause = "";
        if (th != null) {
            // message and cause are joined with no separator, and cause stays "" when th is null.
            cause = th.toString();
        }
        ReportUtils.exReport(ContextContainer.getApplicationContext(), ErrorInfo.Code.WM_900001, StringDecryptor.decrypt(""), new StringBuilder(message).append(cause).toString());
    }
}
