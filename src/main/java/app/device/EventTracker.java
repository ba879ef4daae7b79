/*
 * Builds tracking events for exposures (event type 1) and clicks (event type 2) and passes them on
 * to DebugConfigHolder. Most helpers fill a TraceData from a TrackPositionIdEntity, store the
 * third position part with a 1000 offset, set a business type and id, and call sendTraceEvent.
 * sendTraceEvent strips the offset, converts the data to an EventEntity and hands it to addEvent.
 * Many exposure helpers first ask acquireThrottleSlot whether the same position key was already
 * reported within the last second. addEvent drops events without a usable position id, merges the
 * authorized key into the remark, and forwards the event to the debug holder and the click logger.
 */
package app.device;

import android.text.TextUtils;

import app.trace.EventBuilder;
import app.trace.ViewClickHelper;
import app.lib.track.view.auto.click.ClickTracker;
import app.lib.tracker.DebugConfigHolder;

import com.alibaba.fastjson.JSON;
import com.obdatix.common.dataengine.bean.BaseTraceJumpEntity;
import com.obdatix.common.dataengine.bean.Remark;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.quanovan.qtracker.entity.EventEntity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Deprecated
public class EventTracker {
    public static final String TAG = "h1";
    /**
     * Last report time in milliseconds for each throttle key, written only by acquireThrottleSlot.
     * Keys are built by shouldReportPosition or shouldReportPositionAt, or are a raw position id
     * string.
     */
    public static Map<String, Long> lastReportTimes = new ConcurrentHashMap();
    public static long envPositionIdFir = 1000L;

    public static long getEnvPositionIdFir() {
        return envPositionIdFir;
    }

    public static void setEnvPositionIdFir(long envPositionIdFir) {
        EventTracker.envPositionIdFir = envPositionIdFir;
    }

    /**
     * practiceId is unboxed, so a null value throws NullPointerException. Sends an exposure with
     * business type 3 and content id 0, throttled like other exposures.
     */
    public static void statisticInternalNewEventActionP(TrackPositionIdEntity positionIdEntity, long positionThi, Long practiceId) {
        statisticNewEventAction(positionIdEntity, positionThi, 0L, 1, practiceId.longValue(), 3, false);
    }

    /**
     * Goes through the position-string overload, sending an exposure with business type 3 that is
     * throttled on the raw position id.
     */
    public static void statisticInternalNewEventActionP(long businessId, String positionId) {
        statisticNewEventAction(businessId, 3, positionId, 1);
    }

    /**
     * The click counterpart uses event type 2, so no throttling applies.
     */
    public static void statisticInternalNewEventActionC(long businessId, String positionId) {
        statisticNewEventAction(businessId, 3, positionId, 2);
    }

    /**
     * Skips TraceData and throttling entirely. The given event is changed in place to business
     * type 3, event type 2 and the current page id before it reaches addEvent.
     */
    public static void statisticInternalNewEventActionC(EventEntity pEvent) {
        pEvent.setBusinessType(3);
        pEvent.setEventType(2);
        pEvent.setCurrentId(DebugConfigHolder.getCurrentPageId());
        addEvent(pEvent);
    }

    public static void statisticMallEventActionP(TrackPositionIdEntity positionIdEntity, long positionThi, long businessId) {
        // Exposure with business type 11, throttled per position key.
        if (positionIdEntity != null && shouldReportPosition(positionIdEntity, positionThi)) {
            TraceData traceData = new TraceData();
            traceData.setPositionFir(positionIdEntity.positionFir);
            traceData.setPositionSec(positionIdEntity.positionSec);
            // The offset is added here and removed in sendTraceEvent, so a positionThi of 5 is
            // stored as 1005 and sent as 5. The same offset value appears in
            // shouldReportPosition's key.
            traceData.setPositionThi(positionThi + 1000L);
            traceData.businessType = 11;
            traceData.businessId = businessId;
            traceData.setStart(false);
            sendTraceEvent(traceData, 1);
        }
    }

    public static void statisticMallEventActionC(TrackPositionIdEntity positionIdEntity, long positionThi, long businessId) {
        // Click counterpart of the mall exposure. It is never throttled and is marked as a start.
        if (positionIdEntity != null) {
            TraceData traceData = new TraceData();
            traceData.setPositionFir(positionIdEntity.positionFir);
            traceData.setPositionSec(positionIdEntity.positionSec);
            traceData.setPositionThi(positionThi + 1000L);
            traceData.businessType = 11;
            traceData.businessId = businessId;
            traceData.setStart(true);
            sendTraceEvent(traceData, 2);
        }
    }

    public static void statisticTaskEventActionP(TrackPositionIdEntity positionIdEntity, long positionThi, long taskId) {
        // Same pattern as the mall helpers, with business type 2 and the task id as business id.
        if (positionIdEntity != null && shouldReportPosition(positionIdEntity, positionThi)) {
            TraceData traceData = new TraceData();
            traceData.setPositionFir(positionIdEntity.positionFir);
            traceData.setPositionSec(positionIdEntity.positionSec);
            traceData.setPositionThi(positionThi + 1000L);
            traceData.businessType = 2;
            traceData.businessId = taskId;
            traceData.setStart(false);
            sendTraceEvent(traceData, 1);
        }
    }

    public static void statisticTaskEventActionC(TrackPositionIdEntity positionIdEntity, long positionThi, long taskId) {
        if (positionIdEntity != null) {
            TraceData traceData = new TraceData();
            traceData.setPositionFir(positionIdEntity.positionFir);
            traceData.setPositionSec(positionIdEntity.positionSec);
            traceData.setPositionThi(positionThi + 1000L);
            traceData.businessType = 2;
            traceData.businessId = taskId;
            traceData.setStart(true);
            sendTraceEvent(traceData, 2);
        }
    }

    public static void statisticBeanTreeEventActionP(TrackPositionIdEntity positionIdEntity, long positionThi, long businessId) {
        // Unlike most exposure helpers this one is not throttled, so every call produces an event.
        if (positionIdEntity != null) {
            TraceData traceData = new TraceData();
            traceData.setPositionFir(positionIdEntity.positionFir);
            traceData.setPositionSec(positionIdEntity.positionSec);
            traceData.setPositionThi(positionThi + 1000L);
            traceData.businessId = businessId;
            traceData.businessType = 15;
            traceData.setStart(false);
            sendTraceEvent(traceData, 1);
        }
    }

    public static void statisticBeanTreeEventActionC(TrackPositionIdEntity positionIdEntity, long positionThi, long businessId) {
        if (positionIdEntity != null) {
            TraceData traceData = new TraceData();
            traceData.setPositionFir(positionIdEntity.positionFir);
            traceData.setPositionSec(positionIdEntity.positionSec);
            traceData.setPositionThi(positionThi + 1000L);
            traceData.businessId = businessId;
            traceData.businessType = 15;
            traceData.setStart(false);
            sendTraceEvent(traceData, 2);
        }
    }

    /**
     * Exposure with business type 1 and a free-text remark but no business id, throttled per
     * position key.
     */
    @Deprecated
    public static void statisticWithRemarkEventActionP(TrackPositionIdEntity positionIdEntity, long positionThi, String remark) {
        if (positionIdEntity != null && shouldReportPosition(positionIdEntity, positionThi)) {
            TraceData traceData = new TraceData();
            traceData.setPositionFir(positionIdEntity.positionFir);
            traceData.setPositionSec(positionIdEntity.positionSec);
            traceData.setPositionThi(positionThi + 1000L);
            traceData.businessType = 1;
            traceData.remark = remark;
            traceData.setStart(false);
            sendTraceEvent(traceData, 1);
        }
    }

    public static void statisticNewEventActionP(TrackPositionIdEntity positionIdEntity, long positionThi, BaseTraceJumpEntity blackHoleBean) {
        // Both arguments must be non-null and the position key must win the throttle. The copying
        // is left to the unthrottled variant, so both entry points build identical data.
        if (positionIdEntity != null && blackHoleBean != null && shouldReportPosition(positionIdEntity, positionThi)) {
            statisticNewEventActionPWithoutCheckMultiShow(positionIdEntity, positionThi, blackHoleBean);
        }

    }

    public static void statisticNewEventActionPWithoutCheckMultiShow(TrackPositionIdEntity positionIdEntity, long positionThi, BaseTraceJumpEntity blackHoleBean) {
        // Copies only meaningful values from the bean: distance and remark when non-empty, and
        // resource type and id when positive.
        if (positionIdEntity != null && blackHoleBean != null) {
            TraceData traceData = new TraceData();
            traceData.setPositionFir(positionIdEntity.positionFir);
            traceData.setPositionSec(positionIdEntity.positionSec);
            traceData.setPositionThi(positionThi + 1000L);
            traceData.contentId = blackHoleBean.contentId;
            traceData.page_args = positionIdEntity.page_args;
            if (!TextUtils.isEmpty(blackHoleBean.distance)) {
                traceData.distance = blackHoleBean.distance;
            }

            if (!TextUtils.isEmpty(blackHoleBean.remark)) {
                traceData.remark = blackHoleBean.remark;
            }

            long businessId = blackHoleBean.businessId;
            // A positive businessId wins. Otherwise a positive partJobId is sent as business type
            // 1: businessId 0 with partJobId 88 gives type 1 and id 88. If both are zero or less,
            // no business fields are set.
            if (businessId > 0L) {
                traceData.businessType = blackHoleBean.businessType;
                traceData.businessId = businessId;
            } else if (blackHoleBean.partJobId > 0L) {
                traceData.businessType = 1;
                traceData.businessId = blackHoleBean.partJobId;
            }

            if (blackHoleBean.resourceType > 0) {
                traceData.resourceType = blackHoleBean.resourceType;
            }

            if (blackHoleBean.resourceId > 0L) {
                traceData.resourceId = blackHoleBean.resourceId;
            }

            traceData.setStart(false);
            sendTraceEvent(traceData, 1);
        }
    }

    public static void statisticNewEventActionC(TrackPositionIdEntity positionIdEntity, long positionThi, BaseTraceJumpEntity blackHoleBean) {
        // Mirrors the exposure copy, but without throttling and without the remark, and it is
        // marked as a start.
        if (positionIdEntity != null && blackHoleBean != null) {
            TraceData traceData = new TraceData();
            traceData.setPositionFir(positionIdEntity.positionFir);
            traceData.setPositionSec(positionIdEntity.positionSec);
            traceData.setPositionThi(positionThi + 1000L);
            traceData.contentId = blackHoleBean.contentId;
            traceData.page_args = positionIdEntity.page_args;
            if (!TextUtils.isEmpty(blackHoleBean.distance)) {
                traceData.distance = blackHoleBean.distance;
            }

            long businessId = blackHoleBean.businessId;
            if (businessId > 0L) {
                traceData.businessType = blackHoleBean.businessType;
                traceData.businessId = businessId;
            } else if (blackHoleBean.partJobId > 0L) {
                traceData.businessType = 1;
                traceData.businessId = blackHoleBean.partJobId;
            }

            if (blackHoleBean.resourceType > 0) {
                traceData.resourceType = blackHoleBean.resourceType;
            }

            if (blackHoleBean.resourceId > 0L) {
                traceData.resourceId = blackHoleBean.resourceId;
            }

            traceData.setStart(true);
            sendTraceEvent(traceData, 2);
        }
    }

    public static void statisticPartimeNewEventActionP(TrackPositionIdEntity positionIdEntity, long positionThi, long partId, String qtsRemark, String distance) {
        // distance is assigned even when null or empty, unlike the bean-based helpers.
        if (positionIdEntity != null && shouldReportPosition(positionIdEntity, positionThi)) {
            TraceData traceData = new TraceData();
            traceData.setPositionFir(positionIdEntity.positionFir);
            traceData.setPositionSec(positionIdEntity.positionSec);
            traceData.setPositionThi(positionThi + 1000L);
            traceData.distance = distance;
            traceData.businessType = 1;
            traceData.businessId = partId;
            traceData.setQtsRemark(qtsRemark);
            traceData.setStart(false);
            sendTraceEvent(traceData, 1);
        }
    }

    public static void statisticPatimeNewEventActionC(TrackPositionIdEntity positionIdEntity, long positionThi, long partJobId, String qtsRemark, String distance, String remark, int listTag) {
        // Click for a part-time job that also carries remark, listTag and page_args. It is never
        // throttled.
        if (positionIdEntity != null) {
            TraceData traceData = new TraceData();
            traceData.setPositionFir(positionIdEntity.positionFir);
            traceData.setPositionSec(positionIdEntity.positionSec);
            traceData.setPositionThi(positionThi + 1000L);
            traceData.distance = distance;
            traceData.businessType = 1;
            traceData.businessId = partJobId;
            traceData.remark = remark;
            traceData.setQtsRemark(qtsRemark);
            traceData.listTag = listTag;
            traceData.page_args = positionIdEntity.page_args;
            traceData.setStart(true);
            sendTraceEvent(traceData, 2);
        }
    }

    public static void statisticPartimeJobNewEventActionP(TrackPositionIdEntity positionIdEntity, long positionThi, long partJobId, String... distance) {
        // Routes through the general overload with content id 0 and business type 1.
        statisticNewEventAction(positionIdEntity, positionThi, 0L, 1, partJobId, 1, false, distance);
    }

    public static void statisticPartimeJobNewEventActionC(TrackPositionIdEntity positionIdEntity, long positionThi, long partJobId, String... distance) {
        statisticNewEventAction(positionIdEntity, positionThi, 0L, 2, partJobId, 1, true, distance);
    }

    /**
     * General builder that throttles only event type 1 and takes contentId, business data and the
     * start flag as passed.
     */
    public static void statisticNewEventAction(TrackPositionIdEntity positionIdEntity, long positionThi, long contentId, int eventType, long businessId, int businessType, boolean isStart, String... distance) {
        if (positionIdEntity != null) {
            // Exposure events are throttled, clicks are always sent
            if (eventType == 1) {
                if (!shouldReportPosition(positionIdEntity, positionThi)) {
                    return;
                }
            }
            TraceData traceData = new TraceData();
            traceData.businessType = businessType;
            traceData.businessId = businessId;
            traceData.contentId = contentId;
            traceData.setPositionFir(positionIdEntity.positionFir);
            traceData.setPositionSec(positionIdEntity.positionSec);
            traceData.setPositionThi(positionThi + 1000L);
            // A null or empty varargs array leaves distance unset, and any values after the first
            // are ignored.
            if (distance != null && distance.length > 0) {
                traceData.distance = distance[0];
            }

            traceData.setStart(isStart);
            sendTraceEvent(traceData, eventType);
        }
    }

    public static boolean shouldReportPosition(TrackPositionIdEntity positionIdEntity, long positionThi) {
        if (positionIdEntity == null) {
            return false;
        } else {
            // The key joins the three parts as decimal strings, with the third part offset, so
            // 1001, 2 and 5 give "100121005".
            String json = String.valueOf(positionIdEntity.positionFir) + String.valueOf(positionIdEntity.positionSec) + (positionThi + 1000L);
            return acquireThrottleSlot(json);
        }
    }

    public static void sendTraceEvent(TraceData traceData, int eventType) {
        if (traceData != null) {
            // Remove the 1000 offset added to the third position part
            if (traceData.getPositionThi() >= 1000L) {
                // Values below 1000 are sent as they are; a positionThi of -1 is stored as 999 and
                // sent as 999.
                traceData.setPositionThi(traceData.getPositionThi() - 1000L);
            }

            // EventBuilder turns the trace data into the entity. Event type and start flag are set
            // afterwards, so both come from this call.
            EventEntity pEvent = EventBuilder.getEventEntity(traceData);
            pEvent.eventType = eventType;
            pEvent.markStart(traceData.isStart());
            addEvent(pEvent);
        }
    }

    /**
     * Splits a 12-digit position id into three 4-digit parts: "100120030004" sends 1001, 2003 and
     * 4. Exposures are throttled on the raw id string, while other event types pass straight
     * through. Non-digit characters make Long.parseLong throw NumberFormatException.
     */
    public static void statisticNewEventAction(long businessId, int businessType, String postionId, int eventType) {
        if (!TextUtils.isEmpty(postionId) && (eventType != 1 || acquireThrottleSlot(postionId))) {
            TraceData traceData = new TraceData();
            traceData.businessType = businessType;
            traceData.businessId = businessId;
            int postionLen = postionId.length();
            // Each part needs the string to be strictly longer than that part's start, so an id of
            // exactly 4 characters sets no part and one of exactly 8 sets only the first. The
            // third part needs at least 12 characters.
            if (postionLen > 4) {
                traceData.setPositionFir(Long.parseLong(postionId.substring(0, 4)));
            }

            if (postionLen > 8) {
                traceData.setPositionSec(Long.parseLong(postionId.substring(4, 8)));
            }

            if (postionLen >= 12) {
                traceData.setPositionThi(Long.parseLong(postionId.substring(8, 12)));
            }

            traceData.setStart(false);
            sendTraceEvent(traceData, eventType);
        }
    }

    /**
     * Same as the overload above, but it also stores the remark through setQtsRemark.
     */
    public static void statisticNewEventAction(long businessId, int businessType, String postionId, int eventType, String remark) {
        if (!TextUtils.isEmpty(postionId) && (eventType != 1 || acquireThrottleSlot(postionId))) {
            TraceData traceData = new TraceData();
            traceData.businessType = businessType;
            traceData.businessId = businessId;
            int postionLen = postionId.length();
            if (postionLen > 4) {
                traceData.setPositionFir(Long.parseLong(postionId.substring(0, 4)));
            }

            if (postionLen > 8) {
                traceData.setPositionSec(Long.parseLong(postionId.substring(4, 8)));
            }

            if (postionLen >= 12) {
                traceData.setPositionThi(Long.parseLong(postionId.substring(8, 12)));
            }

            traceData.setQtsRemark(remark);
            traceData.setStart(false);
            sendTraceEvent(traceData, eventType);
        }
    }

    // Returns false when the same key was reported less than a second ago
    public static synchronized boolean acquireThrottleSlot(String json) {
        // Every call, allowed or refused, stores the current time, so a refusal restarts the
        // window. Calls at 0, 500 and 1200 ms return true, false and false, because the third call
        // is measured from 500.
        if (!lastReportTimes.containsKey(json)) {
            lastReportTimes.put(json, System.currentTimeMillis());
            return true;
        } else {
            long now = System.currentTimeMillis();
            long lastTime = 0L;

            // If the entry vanished before get, unboxing throws. lastTime then
            // stays 0 and the report is allowed.
            try {
                lastTime = lastReportTimes.get(json);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // The window is 999 ms, so a gap of exactly 999 ms is allowed.
            if (now - lastTime < 999L) {
                lastReportTimes.put(json, System.currentTimeMillis());
                return false;
            } else {
                lastReportTimes.put(json, System.currentTimeMillis());
                return true;
            }
        }
    }

    public static void addEvent(EventEntity pEvent) {
        // Defaults referable to true.
        addEvent(pEvent, true);
    }

    /**
     * Adding msgTime to the key gives each message its own throttle slot. The same position shown
     * for two messages with different times passes twice.
     */
    public static boolean shouldReportPositionAt(TrackPositionIdEntity positionIdEntity, long positionThi, long msgTime) {
        if (positionIdEntity == null) {
            return false;
        } else {
            String json = String.valueOf(positionIdEntity.positionFir) + String.valueOf(positionIdEntity.positionSec) + (positionThi + 1000L) + String.valueOf(msgTime);
            return acquireThrottleSlot(json);
        }
    }

    public static void statisticEventActionRemarkPIm(TrackPositionIdEntity positionIdEntity, long positionThi, String remark, long msgTime) {
        // Exposure with a remark, throttled per position and message time.
        if (positionIdEntity != null && shouldReportPositionAt(positionIdEntity, positionThi, msgTime)) {
            TraceData traceData = new TraceData();
            traceData.setPositionFir(positionIdEntity.positionFir);
            traceData.setPositionSec(positionIdEntity.positionSec);
            traceData.setPositionThi(positionThi + 1000L);
            traceData.remark = remark;
            traceData.setStart(false);
            sendTraceEvent(traceData, 1);
        }
    }

    public static void statisticEventActionPIm(TrackPositionIdEntity positionIdEntity, long positionThi, BaseTraceJumpEntity blackHoleBean, long msgTime) {
        // Same copy as statisticNewEventActionP, but throttled per message rather than per
        // position.
        if (positionIdEntity != null && blackHoleBean != null && shouldReportPositionAt(positionIdEntity, positionThi, msgTime)) {
            statisticNewEventActionPWithoutCheckMultiShow(positionIdEntity, positionThi, blackHoleBean);
        }

    }

    public static void statisticBeanTreeEventActionP(TrackPositionIdEntity positionIdEntity, long positionThi) {
        // Plain exposure carrying only the position parts, throttled per position key.
        if (positionIdEntity != null && shouldReportPosition(positionIdEntity, positionThi)) {
            TraceData traceData = new TraceData();
            traceData.setPositionFir(positionIdEntity.positionFir);
            traceData.setPositionSec(positionIdEntity.positionSec);
            traceData.setPositionThi(positionThi + 1000L);
            traceData.setStart(false);
            sendTraceEvent(traceData, 1);
        }
    }

    public static void statisticBeanTreeEventActionC(TrackPositionIdEntity positionIdEntity, long positionThi) {
        if (positionIdEntity != null) {
            TraceData traceData = new TraceData();
            traceData.setPositionFir(positionIdEntity.positionFir);
            traceData.setPositionSec(positionIdEntity.positionSec);
            traceData.setPositionThi(positionThi + 1000L);
            traceData.setStart(false);
            sendTraceEvent(traceData, 2);
        }
    }

    public static void statisticADEventActionP(TrackPositionIdEntity positionIdEntity, long positionThi, long businessId) {
        // Exposure with business type 21 that is not throttled.
        if (positionIdEntity != null) {
            TraceData traceData = new TraceData();
            traceData.setPositionFir(positionIdEntity.positionFir);
            traceData.setPositionSec(positionIdEntity.positionSec);
            traceData.setPositionThi(positionThi + 1000L);
            traceData.businessId = businessId;
            traceData.businessType = 21;
            traceData.setStart(false);
            sendTraceEvent(traceData, 1);
        }
    }

    public static void statisticADEventActionC(TrackPositionIdEntity positionIdEntity, long positionThi, long businessId) {
        if (positionIdEntity != null) {
            TraceData traceData = new TraceData();
            traceData.setPositionFir(positionIdEntity.positionFir);
            traceData.setPositionSec(positionIdEntity.positionSec);
            traceData.setPositionThi(positionThi + 1000L);
            traceData.businessId = businessId;
            traceData.businessType = 21;
            traceData.setStart(false);
            sendTraceEvent(traceData, 2);
        }
    }

    /**
     * Same as statisticWithRemarkEventActionP, but no business type is set.
     */
    public static void statisticEventActionRemarkP(TrackPositionIdEntity positionIdEntity, long positionThi, String remark) {
        if (positionIdEntity != null && shouldReportPosition(positionIdEntity, positionThi)) {
            TraceData traceData = new TraceData();
            traceData.setPositionFir(positionIdEntity.positionFir);
            traceData.setPositionSec(positionIdEntity.positionSec);
            traceData.setPositionThi(positionThi + 1000L);
            traceData.remark = remark;
            traceData.setStart(false);
            sendTraceEvent(traceData, 1);
        }
    }

    /**
     * Click with a remark whose start flag comes from the caller. Unlike most click helpers, it is
     * throttled per position key.
     */
    public static void statisticEventActionRemarkC(TrackPositionIdEntity positionIdEntity, long positionThi, String remark, boolean isStart) {
        if (positionIdEntity != null && shouldReportPosition(positionIdEntity, positionThi)) {
            TraceData traceData = new TraceData();
            traceData.setPositionFir(positionIdEntity.positionFir);
            traceData.setPositionSec(positionIdEntity.positionSec);
            traceData.setPositionThi(positionThi + 1000L);
            traceData.remark = remark;
            traceData.setStart(isStart);
            sendTraceEvent(traceData, 2);
        }
    }

    public static void statisticEventActionP(TrackPositionIdEntity positionIdEntity, long positionThi) {
        if (positionIdEntity != null && shouldReportPosition(positionIdEntity, positionThi)) {
            TraceData traceData = new TraceData();
            traceData.setPositionFir(positionIdEntity.positionFir);
            traceData.setPositionSec(positionIdEntity.positionSec);
            traceData.setPositionThi(positionThi + 1000L);
            traceData.setStart(false);
            sendTraceEvent(traceData, 1);
        }
    }

    /**
     * Click without business data, also throttled per position key.
     */
    public static void statisticEventActionC(TrackPositionIdEntity positionIdEntity, long positionThi) {
        if (positionIdEntity != null && shouldReportPosition(positionIdEntity, positionThi)) {
            TraceData traceData = new TraceData();
            traceData.setPositionFir(positionIdEntity.positionFir);
            traceData.setPositionSec(positionIdEntity.positionSec);
            traceData.setPositionThi(positionThi + 1000L);
            traceData.setStart(false);
            sendTraceEvent(traceData, 2);
        }
    }

    public static void addEvent(EventEntity pEvent, boolean referable) {
        // Events whose position id is empty or shorter than 4 characters are dropped silently.
        if (!TextUtils.isEmpty(pEvent.getPositionId()) && pEvent.getPositionId().length() >= 4) {
            // When an authorized key is set, it is merged into the remark JSON: the existing
            // remark is parsed into a Remark, the key is set, and the result is written back.
            if (!TextUtils.isEmpty(ClickTracker.authorizedKey)) {
                Remark remark = new Remark();
                if (!TextUtils.isEmpty(pEvent.getRemark())) {
                    try {
                        remark = JSON.parseObject(pEvent.getRemark(), Remark.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                remark.authorizedKey = ClickTracker.authorizedKey;
                String remarkJson = JSON.toJSONString(remark);
                pEvent.setRemark(remarkJson);
                String msg = "Remark:" + remarkJson;
            }

            // Forwarding happens whether or not a key was merged.
            DebugConfigHolder.getInstance().addEvent(pEvent, referable);
            ViewClickHelper.instance.debugLog(pEvent);
        }
    }
}
