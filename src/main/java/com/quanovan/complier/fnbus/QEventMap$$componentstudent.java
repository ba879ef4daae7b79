/*
 * Adds the single banner-closed event name and its class name to the caller's map, and ignores a
 * null map.
 */
package com.quanovan.complier.fnbus;

import androidx.annotation.Keep;

import com.obdatix.bus_annotation.IEventMap;

import java.util.Map;

@Keep
public class QEventMap$$componentstudent implements IEventMap {

  @Override
  public void load(Map<String, String> events) {
    if (events == null) {
      return;
    }
    /* 广告关闭事件 */
    events.put("ad_bannner_closed_msg", "com.obdatix.component.student.bridge.event.BannerClosedEvent");
  }
}
