/*
 * Represents one tracking event and fills its fields from global state. An event is made by
 * EventBuider.builder, by a constructor or by copyEvent. Each constructor stamps the current time,
 * merges the shared COMMON_DISTINCT_FIELDS and reads the top refer node; markStart later fills
 * ids, content id, page ids and location. The static OVERALL_CONTENTID and TRACKING_DATA are
 * shared by all events. A foreground event is passed to setStartPosition on the holder's builder,
 * and later non-foreground events copy its position segments, keywords and extras into their own
 * fields and startPositionExt.
 */
package com.quanovan.qtracker.entity;

import android.text.TextUtils;

import app.lib.tracker.DebugConfigHolder;
import app.lib.tracker.page.PageTraceManager;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EventEntity implements Serializable {

    /**
     * Holds the last non-zero contentId of a foreground event, with 0 meaning none yet. Events
     * whose own contentId is 0 take this value in markStart and in builder.
     */
    public static long OVERALL_CONTENTID = 0;

    /**
     * Static and shared by every event. It is read only when an event is constructed (the field
     * initializer and the full constructor), so changing it affects later events, not ones that
     * already exist.
     */
    public static String TRACKING_DATA;

    /**
     * 点击事件
     */
    public static final int EVENT_TYPE_CLICK = 2;
    /**
     * 曝光事件
     */
    public static final int EVENT_TYPE_SHOW = 1;
    /**
     * 切换到前台
     */
    public static final int EVENT_TYPE_FOREGROUND = 3;
    /**
     * 切换到后台
     */
    public static final int EVENT_TYPE_BACKGROUND = 4;
    /**
     * 页面打开
     */
    public static final int EVENT_TYPE_PAGE_OPEN = 5;
    /**
     * 页面关闭
     */
    public static final int EVENT_TYPE_PAGE_CLOSE = 6;
    /**
     *  心跳
     */
    public static final int EVENT_TYPE_HEART_BEAT = 7;

//  1. 事件类型code
    public int eventType;
//   2. deprecated，请使用positionIdFir positionIdSec positionIdThi
    @Deprecated
    public String eventId;

    /**
     * The full constructor sets this to the eventId argument; markStart fills it from eventId only
     * when it is still empty.
     */
    public String positionId;
    /**
     * 三段构造唯一id
     */
    public String positionIdFir;
    public String positionIdSec;
    public String positionIdThi;
//    3. 关键词
     public String keywords;
//    4.内容id，默认值0
     public long contentId;
    public int businessType;
    public long businessId;
    public String qtsRemark;
//    6. 不作处理，默认存用户传入的字符串
    public String remark;
//    7.不作处理，默认存用户传值
    public String distance;
//    9.客户端时间戳
    public long timestamp;
//    10.当前页面id
    public String currentId;
//    11. 时长
    public long duration;
//    12. 来源页面id
    public String referId;

    public String lon;
    public String lat;

    public int resourceType;
    public long resourceId;
    public String page_args;
    public String dataSource;
    public String algorithmStrategyId;
    public int listTag;
    /**
     * Gathers values inherited from the start position under the keys startRemark, startPageArgs,
     * algorithmStrategyId, startPtpModParam and startDistinctFields. The two map-valued entries
     * are stored as fastjson strings.
     */
    public Map<String, String> startPositionExt;
    /**
     * Never read by this event itself; when this event is the start position, inheriting events
     * store it as a JSON string.
     */
    public Map<String, String> ptpModParam;

    public String pointId; // 点位Id

    /**
     * Defaults merged into every new event's distinctFields. Keys set on a single event override
     * these.
     */
    public static Map<String, Object> COMMON_DISTINCT_FIELDS = new HashMap<>();
    /**
     * After either constructor this is always a fresh HashMap, never null and never the caller's
     * map.
     */
    public Map<String, Object> distinctFields;
    /**
     * Captured when the object is created, so a later change to TRACKING_DATA does not reach this
     * event.
     */
    public String tracking = TRACKING_DATA;
    public ReferNodeEntity referNode;

    /**
     * Completes a constructed event in place and must be called before its fields are read. It
     * always resets timestamp, currentId and referId. It fills eventId, positionId, contentId and
     * location only when they are empty or 0. With isForeground it records this event as the start
     * position; otherwise it inherits from the existing one.
     */
    public void markStart(boolean isForeground) {
//        3.1 timestamp
        timestamp = System.currentTimeMillis();
//        3.2如果eventId为空需要组装
        if (TextUtils.isEmpty(this.eventId) && !TextUtils.isEmpty(this.positionIdFir)) {
            // Example: segments "10", "20", "30" give "102030". This runs only when positionIdFir
            // is non-empty, so a null later segment is appended as the text "null".
            this.eventId = this.positionIdFir + this.positionIdSec + this.positionIdThi ;
        }
//        3.3 组装唯一id
        if (TextUtils.isEmpty(this.positionId)) {
            // Because this runs after the eventId assembly above, an event built from segments
            // alone gets the joined segments as its positionId too.
            this.positionId = this.eventId;
        }
        // A foreground event with a non-zero contentId updates OVERALL_CONTENTID before the
        // fallback below, so the fallback never overrides its own value. Example: a foreground
        // event with contentId 42 sets the global to 42, and a later background event with
        // contentId 0 gets 42.
        if (isForeground) {
            if (this.contentId != 0) OVERALL_CONTENTID = this.contentId;
        } else {
            // Each value from the start position replaces this event's own value only when the
            // start-position value is non-empty. Extra values go into startPositionExt, which is
            // created if missing. A map passed in by the caller is written to directly, so the
            // caller sees the added keys.
            EventEntity event = DebugConfigHolder.getInstance().getBuilder().getStartPosition();
            if (event != null) {
                if (!TextUtils.isEmpty(event.positionIdFir)) this.positionIdFir = event.positionIdFir;
                if (!TextUtils.isEmpty(event.positionIdSec)) this.positionIdSec = event.positionIdSec;
                if (!TextUtils.isEmpty(event.positionIdThi)) this. positionIdThi= event.positionIdThi ;
                if (!TextUtils.isEmpty(event.keywords)) this.keywords = event.keywords;
                if (startPositionExt == null) startPositionExt = new HashMap<>();
                if (!TextUtils.isEmpty(event.remark)) startPositionExt.put("startRemark", event.remark);
                if (!TextUtils.isEmpty(event.page_args)) startPositionExt.put("startPageArgs", event.page_args);
                if (!TextUtils.isEmpty(event.algorithmStrategyId)) startPositionExt.put("algorithmStrategyId", event.algorithmStrategyId);
                if (event.ptpModParam != null) startPositionExt.put("startPtpModParam", JSON.toJSONString(event.ptpModParam));
                if (event.distinctFields != null) startPositionExt.put("startDistinctFields", JSON.toJSONString(event.distinctFields));
            }
        }
//        3.4 contentId如果为空使用全局的
        if (this.contentId == 0) {
            if (OVERALL_CONTENTID != 0) {
                this.contentId = OVERALL_CONTENTID;
            }
        }
//        3.5 当前页面id
        this.currentId = DebugConfigHolder.getCurrentPageId();
//        3.6 来源页面id
        this.referId = DebugConfigHolder.getCurrentPageReferId();

//       3.7 定位,使用全局经纬度
        if (TextUtils.isEmpty(this.lon) && !TextUtils.isEmpty(DebugConfigHolder.cachedLon))
        {
            this.lon = DebugConfigHolder.cachedLon;
            this.lat = DebugConfigHolder.cachedLat;
        }
//        3.8 记为启动点位，并继承上一个启动点位的信息
        if (isForeground) {
            // The previous start position is read before this event is passed to setStartPosition.
            // After that call, the segments and extras copied from the previous position are
            // written onto this same object.
            EventEntity event = DebugConfigHolder.getInstance().getBuilder().getStartPosition();
            if (event != null && !TextUtils.isEmpty(event.keywords)) this.keywords = event.keywords;
            DebugConfigHolder.getInstance().getBuilder().setStartPosition(this);
            if (event != null) {
                if (!TextUtils.isEmpty(event.positionIdFir)) this.positionIdFir = event.positionIdFir;
                if (!TextUtils.isEmpty(event.positionIdSec)) this.positionIdSec = event.positionIdSec;
                if (!TextUtils.isEmpty(event.positionIdThi)) this. positionIdThi= event.positionIdThi ;
                if (startPositionExt == null) startPositionExt = new HashMap<>();
                if (!TextUtils.isEmpty(event.remark)) startPositionExt.put("startRemark", event.remark);
                if (!TextUtils.isEmpty(event.page_args)) startPositionExt.put("startPageArgs", event.page_args);
                if (!TextUtils.isEmpty(event.algorithmStrategyId)) startPositionExt.put("algorithmStrategyId", event.algorithmStrategyId);
                if (event.ptpModParam != null) startPositionExt.put("startPtpModParam", JSON.toJSONString(event.ptpModParam));
                if (event.distinctFields != null) startPositionExt.put("startDistinctFields", JSON.toJSONString(event.distinctFields));
            }
        }
    }

    /**
     * Copies each argument by reference, so the two string maps are shared with the caller.
     * timestamp is always the current time, and positionId is set from eventId, not taken as an
     * argument. distinctFields is merged into a new map, and referNode is read from the page trace
     * manager.
     */
    public EventEntity(int eventType, String eventId, String positionIdFir,
                          String positionIdSec, String positionIdThi, String keywords,
                          long contentId,
                              int businessType, long businessId, String qtsRemark,
                              String remark, String distance, String currentId,
                           long duration, String referId, String lon, String lat, int resourceType,
                       long resourceId, String page_args, String dataSource, String algorithmStrategyId, int listTag
                       , Map<String, String> startPositionExt, Map<String, String> ptpModParam, Map<String, Object> distinctFields, String pointId) {
        this.eventType = eventType;
        this.eventId = eventId;
        this.positionId = eventId;
        this.positionIdFir = positionIdFir;
        this.positionIdSec = positionIdSec;
        this. positionIdThi= positionIdThi ;
        this.keywords = keywords;
        this.contentId = contentId;
        this.businessType = businessType;
        this.businessId = businessId;
        this.qtsRemark = qtsRemark;
        this.remark = remark;
        this.distance = distance;
        this.timestamp = System.currentTimeMillis();
        this.currentId = currentId;
        this.duration = duration;
        this.referId = referId;
        this.lat = lat;
        this.lon = lon;
        this.resourceType = resourceType;
        this.resourceId = resourceId;
        this.page_args = page_args;
        this.dataSource = dataSource;
        this.algorithmStrategyId = algorithmStrategyId;
        this.listTag = listTag;
        this.startPositionExt = startPositionExt;
        this.tracking = TRACKING_DATA;
        this.ptpModParam = ptpModParam;
        this.pointId = pointId;
        // This must come before any use of distinctFields. Afterwards the field is never null.
        setCommonDistinctFields(distinctFields);
        assembleCommonFields();
    }

    /**
     * Builds a fresh map in each case. Example: common {a=1, b=2} with argument {b=3} gives {a=1,
     * b=3}. A null argument gives a copy of the common fields, or an empty map when they are
     * empty.
     */
    private void setCommonDistinctFields(Map<String, Object> distinctFields) {
        if(distinctFields != null){
            this.distinctFields = new HashMap<>(COMMON_DISTINCT_FIELDS);
            this.distinctFields.putAll(distinctFields);
        }else if (!COMMON_DISTINCT_FIELDS.isEmpty()) {
            this.distinctFields = new HashMap<>(COMMON_DISTINCT_FIELDS);
        }else{
            this.distinctFields = new HashMap<>();
        }
    }

    /**
     * Leaves every field at its Java default except tracking, which is set from TRACKING_DATA by
     * its initializer, distinctFields and referNode.
     */
    public EventEntity() {
        setCommonDistinctFields(null);
        assembleCommonFields();
    }

    /**
     * 事件公共字段组装
     */
    private void assembleCommonFields() {
        // referNode stays null when the holder has no page trace manager.
        PageTraceManager pageTraceManager = DebugConfigHolder.getPageTraceManager();
        if (pageTraceManager != null) {
           referNode = pageTraceManager.getTopRefNode();
        }
    }

    /**
     * Not a field-for-field copy, because it runs the full constructor again. The copy gets a new
     * timestamp, positionId reset to eventId, distinctFields merged again with the current common
     * fields, and a fresh referNode and tracking. The startPositionExt and ptpModParam maps are
     * shared with the original, so a later put shows in both.
     */
    public EventEntity copyEvent() {
        return new EventEntity(eventType, eventId, positionIdFir,
                positionIdSec, positionIdThi,
                keywords, contentId, businessType, businessId, qtsRemark, remark, distance,
                currentId, duration, referId, lon, lat, resourceType, resourceId, page_args, dataSource,
                algorithmStrategyId, listTag, startPositionExt, ptpModParam, distinctFields, pointId);
    }

    public String getAlgorithmStrategyId() {
        return algorithmStrategyId;
    }

    public long getBusinessId() {
        return businessId;
    }

    public int getBusinessType() {
        return businessType;
    }

    public long getContentId() {
        return contentId;
    }

    public String getCurrentId() {
        return currentId;
    }

    public String getDataSource() {
        return dataSource;
    }

    public String getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    public String getEventId() {
        return eventId;
    }

    public int getEventType() {
        return eventType;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getPage_args() {
        return page_args;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getPositionIdFir() {
        return positionIdFir;
    }

    public String getPositionIdSec() {
        return positionIdSec;
    }

    public String getPositionIdThi() {
        return positionIdThi;
    }

    public String getQtsRemark() {
        return qtsRemark;
    }

    public String getReferId() {
        return referId;
    }

    public String getRemark() {
        return remark;
    }

    public long getResourceId() {
        return resourceId;
    }

    public int getResourceType() {
        return resourceType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTracking() {
        return tracking;
    }

    public void setAlgorithmStrategyId(String algorithmStrategyId) {
        this.algorithmStrategyId = algorithmStrategyId;
    }

    public void setBusinessId(long businessId) {
        this.businessId = businessId;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public void setCurrentId(String currentId) {
        this.currentId = currentId;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setPage_args(String page_args) {
        this.page_args = page_args;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setPositionIdFir(String positionIdFir) {
        this.positionIdFir = positionIdFir;
    }

    public void setPositionIdSec(String positionIdSec) {
        this.positionIdSec = positionIdSec;
    }

    public void setPositionIdThi(String positionIdThi) {
        this.positionIdThi = positionIdThi;
    }

    public void setQtsRemark(String qtsRemark) {
        this.qtsRemark = qtsRemark;
    }

    public void setReferId(String referId) {
        this.referId = referId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Writes the static TRACKING_DATA, not this event's tracking field. Only events constructed
     * afterwards see the new value.
     */
    public void setTrackingData(String data){
        TRACKING_DATA = data;
    }

    /**
     * 用来创建事件
     */
    public static class EventBuider {
        /**
         * A builder's fields are mutated by builder() itself, so reusing one builder carries the
         * inherited or derived values into the next event.
         */
        public int eventType;
        @Deprecated
        public String eventId;
        public String positionIdFir;
        public String positionIdSec;
        public String positionIdThi;
        public String keywords;
        public long contentId;
        public int businessType;
        public long businessId;
        public String qtsRemark;
        public String remark;
        public String distance;
        public String currentId;
        public long duration;
        public String referId;
        public String lon;
        public String lat;
        public int resourceType;
        public long resourceId;
        public String page_args;
        public String dataSource;
        public String algorithmStrategyId;
        public int listTag;
        public Map<String, String> startPositionExt;
        public Map<String, String> ptpModParam;
        public String pointId;

        public EventBuider() {
        }

        public EventBuider setBusinessId(long businessId) {
            this.businessId = businessId;
            return this;
        }

        public EventBuider setBusinessType(int businessType) {
            this.businessType = businessType;
            return this;
        }

        public EventBuider setContentId(long contentId) {
            this.contentId = contentId;
            return this;
        }

        public EventBuider setCurrentId(String currentId) {
            this.currentId = currentId;
            return this;
        }

        public EventBuider setDistance(String distance) {
            this.distance = distance;
            return this;
        }

        /**
         * Stored by reference. builder() passes it to the constructor, which merges it into a new
         * map, so this map is never changed.
         */
        public EventBuider setDistinctFields(Map<String, Object> distinctFields) {
            this.distinctFields = distinctFields;
            return this;
        }

        public EventBuider setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        @Deprecated
        public EventBuider setEventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public EventBuider setEventType(int pEventType) {
            this.eventType = pEventType;
            return this;
        }

        public EventBuider setKeywords(String keywords) {
            this.keywords = keywords;
            return this;
        }

        public EventBuider setLat(String lat) {
            this.lat = lat;
            return this;
        }

        public EventBuider setListTag(int listTag) {
            this.listTag = listTag;
            return this;
        }

        public EventBuider setLon(String lon) {
            this.lon = lon;
            return this;
        }

        public EventBuider setPage_args(String page_args) {
            this.page_args = page_args;
            return this;
        }

        public EventBuider setQtsRemark(String qtsRemark) {
            this.qtsRemark = qtsRemark;
            return this;
        }

        public EventBuider setReferId(String referId) {
            this.referId = referId;
            return this;
        }

        public EventBuider setRemark(String remark) {
            this.remark = remark;
            return this;
        }

        public EventBuider setResourceId(long resourceId) {
            this.resourceId = resourceId;
            return this;
        }

        public EventBuider setResourceType(int resourceType) {
            this.resourceType = resourceType;
            return this;
        }

        @Deprecated
        private EventBuider setPositionIdFir(String positionIdFir) {
            this.positionIdFir = positionIdFir;
            return this;
        }

        @Deprecated
        private EventBuider setPositionIdSec(String positionIdSec) {
            this.positionIdSec = positionIdSec;
            return this;
        }

        @Deprecated
        private EventBuider setPositionIdThi(String positionIdThi) {
            this.positionIdThi = positionIdThi;
            return this;
        }

        /**
         * 设置三段点位id
         */
        @Deprecated
        public EventBuider setThreePositionId(long positionIdFir, long positionIdSec, long positionIdThi) {
            // Example: 1, 2, 3 become "1", "2", "3". builder() later joins them into eventId "123"
            // when no eventId was set.
            this.positionIdFir = String.valueOf(positionIdFir);
            this.positionIdSec = String.valueOf(positionIdSec);
            this.positionIdThi = String.valueOf(positionIdThi);
            return this;
        }

        /**
         * 设置三段点位id
         */
        @Deprecated
        public EventBuider setThreePositionId(String positionIdFir, String positionIdSec, String positionIdThi) {
            this.positionIdFir = positionIdFir;
            this.positionIdSec = positionIdSec;
            this.positionIdThi = positionIdThi;
            return this;
        }

        /**
         * Sets the shared static, not a builder field. It affects every event constructed
         * afterwards, including events from other builders.
         */
        public EventBuider setTracking(String trackingData){
            TRACKING_DATA = trackingData;
            return this;
        }

        /**
         * Joins the decimal forms with no separator. Example: 12, 3, 45 give "12345".
         */
        private String constuctEventId(long ad, long bg, long cr) {
            String descPositionId = String.valueOf(ad) + String.valueOf(bg) + String.valueOf(cr);
            return descPositionId;
        }

        public Map<String, Object> distinctFields;

        @Deprecated
        public EventBuider setEventId(long posIdFir, long posIdSec, long posIdThi) {
            String descPositionId = constuctEventId(posIdFir, posIdSec, posIdThi);
            setEventId(descPositionId);
            return this;
        }

        /**
         * 由三段点位id拼接事件id
         */
        @Deprecated
        public EventBuider setEventId(String positionIdFir, String positionIdSec, String positionIdThi) {
            // Plain string concatenation, so a null segment becomes the text "null". Example: "a",
            // null, "c" give "anullc".
            String descPositionId = positionIdFir + positionIdSec + positionIdThi;
            setEventId(descPositionId);
            return this;
        }

        /**
         * 构造事件对象
         */
        public EventEntity builder(boolean isForeground) {
//            1. 如果eventId是空的，由三段id组装eventId
            if (TextUtils.isEmpty(this.eventId) && !TextUtils.isEmpty(this.positionIdFir)) {
                // Like markStart, this runs only when positionIdFir is non-empty. A null later
                // segment is appended as the text "null".
                this.eventId = this.positionIdFir + this.positionIdSec + this.positionIdThi ;
            }
//            2. 非启动事件继承启动点位的信息
            if (!isForeground) {
                // Values inherited by non-foreground events are written into this builder's own
                // fields, not only into the event being built. startPositionExt is the builder's
                // map, which the new event then shares.
                EventEntity event = DebugConfigHolder.getInstance().getBuilder().getStartPosition();
                if (event != null) {
                    if (!TextUtils.isEmpty(event.positionIdFir)) this.positionIdFir = event.positionIdFir;
                    if (!TextUtils.isEmpty(event.positionIdSec)) this.positionIdSec = event.positionIdSec;
                    if (!TextUtils.isEmpty(event.positionIdThi)) this. positionIdThi= event.positionIdThi ;
                    if (!TextUtils.isEmpty(event.keywords)) this.keywords = event.keywords;
                    if (startPositionExt == null) startPositionExt = new HashMap<>();
                    if (!TextUtils.isEmpty(event.remark)) startPositionExt.put("startRemark", event.remark);
                    if (!TextUtils.isEmpty(event.page_args)) startPositionExt.put("startPageArgs", event.page_args);
                    if (!TextUtils.isEmpty(event.algorithmStrategyId)) startPositionExt.put("algorithmStrategyId", event.algorithmStrategyId);
                    if (event.ptpModParam != null) startPositionExt.put("startPtpModParam", JSON.toJSONString(event.ptpModParam));
                    if (event.distinctFields != null) startPositionExt.put("startDistinctFields", JSON.toJSONString(event.distinctFields));
                }
            }
//            3. 全局contentId设置
            if (isForeground) {
                // This runs before the fallback below, so a foreground event keeps its own
                // non-zero contentId and also sets it as the global.
                if (this.contentId != 0) OVERALL_CONTENTID = this.contentId;
            }
//            4. contentId为空时使用全局的
            if (this.contentId == 0) {
                // Example: builder contentId 0 with global 15 gives an event with contentId 15.
                // Unlike markStart, builder() does not fill currentId, lon or lat from the holder.
                if (OVERALL_CONTENTID != 0) this.contentId = OVERALL_CONTENTID;
            }
//            5.从DebugConfigHolder中取出里面的refer，取不到就是空
            this.referId = DebugConfigHolder.getCurrentPageReferId();
//            6.构造事件
            EventEntity event = new EventEntity(eventType, eventId, positionIdFir,
                    positionIdSec, positionIdThi,
                    keywords, contentId, businessType, businessId, qtsRemark, remark, distance,
                    currentId, duration, referId, lon, lat, resourceType, resourceId, page_args, dataSource,
                    algorithmStrategyId, listTag, startPositionExt, ptpModParam, distinctFields, pointId);

            // The event already exists here. Keywords and each segment are written to both the
            // event and the builder.
            if (isForeground) {
                // The old start position must be read before the new event replaces it through
                // setStartPosition on the next lines.
                EventEntity foregroundEvent = DebugConfigHolder.getInstance().getBuilder().getStartPosition();
                if (foregroundEvent != null && !TextUtils.isEmpty(foregroundEvent.keywords)) event.keywords = this.keywords = foregroundEvent.keywords;
                // The new event is passed as the start position before the inherited segments and
                // extras are written onto it, so those writes reach the same object that was
                // passed.
                DebugConfigHolder.getInstance().getBuilder().setStartPosition(event);
                if (foregroundEvent != null) {
                    if (!TextUtils.isEmpty(foregroundEvent.positionIdFir)) event.positionIdFir = this.positionIdFir = foregroundEvent.positionIdFir;
                    if (!TextUtils.isEmpty(foregroundEvent.positionIdSec)) event.positionIdSec = this.positionIdSec = foregroundEvent.positionIdSec;
                    if (!TextUtils.isEmpty(foregroundEvent.positionIdThi)) event. positionIdThi= this.positionIdThi = foregroundEvent.positionIdThi         ;
                    // With no builder map, one new map is given to both event and builder. An
                    // existing builder map is already held by the event through the constructor,
                    // so the puts below reach the event either way.
                    if (startPositionExt == null) event.startPositionExt = startPositionExt = new HashMap<>();
                    if (!TextUtils.isEmpty(foregroundEvent.remark)) startPositionExt.put("startRemark", foregroundEvent.remark);
                    if (!TextUtils.isEmpty(foregroundEvent.page_args)) startPositionExt.put("startPageArgs", foregroundEvent.page_args);
                    if (!TextUtils.isEmpty(foregroundEvent.algorithmStrategyId)) startPositionExt.put("algorithmStrategyId", foregroundEvent.algorithmStrategyId);
                    if (foregroundEvent.ptpModParam != null) startPositionExt.put("startPtpModParam", JSON.toJSONString(foregroundEvent.ptpModParam));
                    if (foregroundEvent.distinctFields != null) startPositionExt.put("startDistinctFields", JSON.toJSONString(foregroundEvent.distinctFields));
                }
            }
            // The returned event still needs markStart to fill currentId and location from the
            // holder.
            return event;
        }
    }


}
