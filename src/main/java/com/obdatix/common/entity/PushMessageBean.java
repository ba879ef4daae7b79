/*
 * Holds one pass-through push message: title, content, target URL, an extra-info map, message id
 * and table, type, send plan and template ids, and an order number. It extends BaseJumpEntity, and
 * getParam and setParam work on the param field inherited from it. Being serializable, it can be
 * passed whole. getMessageId and getMessageTable never return null.
 */
package com.obdatix.common.entity;

import androidx.annotation.Keep;

import com.obdatix.lib.qtsrouterapi.route.entity.BaseJumpEntity;

import java.io.Serializable;
import java.util.Map;

/**
 * 透传消息bean
 */
@Keep
public class PushMessageBean extends BaseJumpEntity implements Serializable {


    public String title;//标题

    public String content;//内容

    public int dataId;

    public String targetUrl;//跳转的在线地址

    /**
     * The declared type Map is not itself Serializable. Serializing the bean works only if the
     * actual map and all its values are serializable.
     */
    public Map<String, Object> extraInfo;//额外参数

    public String messageId;//消息id

    public boolean shareWeb;//h5上是否生成跳转app的透传消息

    public String type;//透传消息的类型

    public String messageTable;// 消息表名

    public String sendPlanId;

    public String templateId;

    /**
     * Starts as an empty string, unlike the other string fields, which start as null.
     * setPushOrderNumber can still store null.
     */
    public String pushOrderNumber ="";

    public String getContent() {
        return content;
    }

    public int getDataId() {
        return dataId;
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    /**
     * Returns an empty string in place of null, the same as getMessageTable below.
     */
    public String getMessageId() {
        return messageId == null ? "" : messageId;
    }

    public String getMessageTable() {
        return messageTable == null ? "" : messageTable;
    }

    /**
     * param is declared in BaseJumpEntity. This getter and setParam read and write that inherited
     * field.
     */
    public String getParam() {
        return param;
    }

    public String getPushOrderNumber() {
        return pushOrderNumber;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public boolean isShareWeb() {
        return shareWeb;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDataId(int dataId) {
        this.dataId = dataId;
    }

    public void setExtraInfo(Map<String, Object> extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMessageTable(String messageTable) {
        this.messageTable = messageTable;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setPushOrderNumber(String pushOrderNumber) {
        this.pushOrderNumber = pushOrderNumber;
    }

    public void setShareWeb(boolean shareWeb) {
        this.shareWeb = shareWeb;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
