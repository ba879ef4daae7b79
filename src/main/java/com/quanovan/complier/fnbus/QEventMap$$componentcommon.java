/*
 * Fills a caller's map from event-name strings to the fully qualified names of event classes,
 * through IEventMap.load. Only strings are stored, so no event class is loaded here. The androidx
 * @Keep annotation stops shrinking tools from removing or renaming this class.
 */
package com.quanovan.complier.fnbus;

import androidx.annotation.Keep;

import com.obdatix.bus_annotation.IEventMap;

import java.util.Map;

/**
 * 事件名与事件类名的映射表
 */
@Keep
public class QEventMap$$componentcommon implements IEventMap {
    /**
     * Adds 14 name-to-class entries. Two of them point into the com.obdatix.msgBus package instead
     * of com.obdatix.common.event.
     */
    @Override
    public void load(Map<String, String> events) {
        // A null map is ignored. On a non-null map, Map.put replaces any entry already present
        // under the same name.
        if (events == null) {
            return;
        }
        /* 全局设置静音或开启提醒总开关变化 */
        events.put("global_msg_switch_notification", "com.obdatix.common.event.GlobalMsgSwitchEvent");
        /* H5页面打开 */
        events.put("h5_mounted", "com.obdatix.common.event.H5MountedEvent");
        /* 定位状态变化 */
        events.put("locationStatusOnChanged", "com.obdatix.msgBus.LocationStatusOnChangedEvent");
        /* 用户求职信息有变更 */
        events.put("userResumeInfoDidChange", "com.obdatix.common.event.UserResumeInfoChangedEvent");
        /* 响应解密失败 */
        events.put("decrypt_resp_fail_msg", "com.obdatix.common.event.DecryptRespFailEvent");
        /* 兼职详情刷新 */
        events.put("jobDetailRefresh", "com.obdatix.common.event.ActionWorkDetailRefresh");
        /* 报名完成 */
        events.put("apply_finish_event", "com.obdatix.common.event.ApplyFinishEvent");
        /* 授权回调 */
        events.put("authorize_callback_notification", "com.obdatix.common.event.AuthorizeCallbackEvent");
        /* 兼职报名成功 */
        events.put("apply_partJob_success_notification", "com.obdatix.common.event.SignSuccessEvent");
        /* 跳转到指定url*/
        events.put("appOpenURL", "com.obdatix.common.event.AppOpenUrlEvent");
        /* 地址改变 */
        events.put("locationValueOnChanged", "com.obdatix.msgBus.LocationValueOnChangedEvent");
        /* 全局设置震动提醒 */
        events.put("global_msg_vibrate_notification", "com.obdatix.common.event.GlobalMsgVibrateSwitchEvent");
        /* LinkedMe 收到消息 */
        events.put("linked_me_on_received_msg", "com.obdatix.common.event.LinkedMeOnReceivedEvent");
        /* 推送跳转链接  */
        events.put("pushJump", "com.obdatix.common.event.PushJumpEvent");
    }
}
