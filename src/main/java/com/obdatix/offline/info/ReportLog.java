/*
 * Builds a serializable report record: a type, an optional trace id, and a key-value map that
 * chainable append calls fill and then return the same instance. Null values are skipped, so a
 * field that was never set leaves no key instead of a null entry.
 */
package com.obdatix.offline.info;

import android.text.TextUtils;

import app.offline.OfflinePkgManager;

import java.io.Serializable;
import java.util.HashMap;

public class ReportLog implements Serializable {
    /**
     * type类型值
     */
    public String type;

    /**
     * traceId
     */
    public String traceId;


    /**
     * 上报参数
     */
    public final HashMap<String, Object> OfflineBean;

    public ReportLog(String type) {
        this.type = type;
        this.OfflineBean = new HashMap<>();

    }


    /**
     * Stores the pair in the shared map and returns this for chaining. A null value is ignored,
     * and a repeated key overwrites the earlier value.
     */
    public ReportLog append(String key, Object value) {
        if (value == null) {
            return this;
        }
        this.OfflineBean.put(key, value);
        return this;
    }
    public ReportLog appendTitle(Object value) {//webview Title
        return append("title", value);
    }
    /**
     * Uses the value's string form as a lookup key. If OfflinePkgManager returns a non-empty
     * version for it, that version is stored under webVersion before projectName is stored. An
     * empty value adds no webVersion but is still stored as projectName.
     */
    public ReportLog appendProjectName(Object value) {//项目名称
        if (value != null) {
            String appVersion = value.toString();
            if (!TextUtils.isEmpty(appVersion)) {
                String webVersion = OfflinePkgManager.getValidOffVersion(appVersion);
                if (!TextUtils.isEmpty(webVersion)) {
                    append("webVersion", webVersion);
                }
            }
        }
        return append("projectName", value);
    }

    public ReportLog appendUrl(Object value) {//url
        return append("url", value);
    }
    public ReportLog appendPath(Object value) {//触发拦截的path
        return append("path", value);
    }
    public ReportLog appendDuration(Object value) {//拦截资源请求时长
        return append("duration", value);
    }
    public ReportLog appendCode(Object value) {//资源请求HttpCode
        return append("code", value);
    }
    public ReportLog appendMsg(Object value) {//消息 异常信息
        return append("msg", value);
    }
    public ReportLog appendLevel(Object value) {//严重级别
        return append("level", value);
    }



    public ReportLog traceId(String traceId) {
        this.traceId = traceId;
        return this;
    }

    /**
     * Returns the text "null" when no msg was appended, because String.valueOf turns the missing
     * entry into that string.
     */
    public String getMsg() {
        return String.valueOf(OfflineBean.get("msg"));
    }

    public String getTraceId() {
        return traceId;
    }

    /**
     * Returns the live map, so any changes the caller makes alter this record.
     */
    public HashMap<String, Object> getOfflineBean() {
        return OfflineBean;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ReportLog{" +
                "OfflineBean=" + OfflineBean +
                ", type='" + type + '\'' +
                ", traceId='" + traceId + '\'' +
                '}';
    }
}
