package com.obdatix.common.event;

import com.obdatix.bus_annotation.FlutterEventName;

/**
 * 收到 linked.me 数据事件
 */
@FlutterEventName("linked_me_on_received_msg")
public class LinkedMeOnReceivedEvent {}
