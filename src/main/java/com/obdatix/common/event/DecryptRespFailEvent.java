/*
 * Bus event whose only data is a public url field, registered by its annotation under
 * decrypt_resp_fail_msg; the no-argument constructor leaves url null.
 */
package com.obdatix.common.event;

import com.obdatix.bus_annotation.FlutterEventName;

/**
 * 响应内容[ content ]解密失败
 */
@FlutterEventName("decrypt_resp_fail_msg")
public class DecryptRespFailEvent {
    public String url;

    public DecryptRespFailEvent(){}
    public DecryptRespFailEvent(String url){
        this.url = url;
    }
}
