/*
 * Builds EventEntity tracking objects from a position id plus optional trace data. The public
 * buildEvent and buildEventJobType take a string id and split it by length: 12 characters, or 15
 * characters starting with "QTS". They pass the three parts to fillEventEntity. The getEventEntity
 * overloads take three numbers instead, format the third with getThirdPointString, and share the
 * same filler, except the jump variant, which copies its fields inline. Unsupported ids fall back
 * to an entity with parts "0", "0", "0000", and the job-type builders also force listTag to 1.
 */
package app.trace

import android.text.TextUtils
import com.obdatix.common.dataengine.bean.BaseTrace
import com.obdatix.common.dataengine.bean.BaseTraceJumpEntity
import com.obdatix.common.dataengine.bean.TraceData
import com.quanovan.qtracker.entity.EventEntity

/**
 * Holds no state other than intervalMillis, a public mutable field that none of the builders below
 * read, and every builder returns a new EventEntity.
 */
object EventBuilder {
    /**
     * 全局统一的时间间隔，默认1秒
     */
    @JvmField
    var intervalMillis: Long = 1000L

    /**
     * 构建紧凑对象
     */
    private fun buildCompactEvent(
        pointId: String,
        positionId: String,
        traceJson: BaseTrace? = null,
        index: Int? = null,
        listIndex: Int? = null,
        isJobType: Boolean = false
    ): EventEntity {
        return try {
            // Splits a 12-character id into three 4-character parts, e.g. "000100020003" gives
            // "0001", "0002", "0003". A shorter id makes substring throw and lands in the catch.
            val array = arrayOf(
                positionId.substring(0, 4),
                positionId.substring(4, 8),
                positionId.substring(8)
            )

            EventBuilder.fillEventEntity(
                array[0], array[1], array[2], traceJson, pointId, index, listIndex, isJobType
            )
        } catch (e: Exception) {
            // The catch covers any exception from splitting or from copying trace fields in
            // fillEventEntity.
            e.printStackTrace()
            // The fallback uses filterZero=true, so the third part becomes "0000" and the parts
            // are "0", "0", "0000". It still carries the trace, but pointId, index, listIndex and
            // isJobType are dropped.
            getEventEntity(
                0, 0, 0,
                traceJson, true
            )
        }
    }

    /**
     * 构建QTS对象
     */
    private fun buildQtsEvent(
        pointId: String,
        positionId: String,
        indexTrace: BaseTrace? = null,
        index: Int? = null,
        listIndex: Int? = null,
        isJobType: Boolean = false
    ): EventEntity {
        return try {
            // Splits a 15-character id as 7/4/4, so a "QTS"-prefixed id keeps the prefix plus four
            // characters in the first part, e.g. "QTS0001" + "0002" + "0003".
            val array = arrayOf(
                positionId.substring(0, 7),
                positionId.substring(7, 11),
                positionId.substring(11)
            )

            EventBuilder.fillEventEntity(
                array[0], array[1], array[2], indexTrace, pointId, index, listIndex, isJobType
            )
        } catch (e: Exception) {
            e.printStackTrace()
            // The fallback here is the same as in buildCompactEvent: parts "0", "0", "0000", with
            // the trace kept and pointId and indexes dropped.
            getEventEntity(
                0, 0, 0,
                indexTrace, true
            )
        }
    }

    /**
     * 根据对象属性，填充EventEntity对象
     */
    private fun fillEventEntity(
        positionIdFir: String,
        positionIdSec: String,
        positionIdThi: String,
        trace: BaseTrace? = null,
        pointId: String? = null,
        index: Int? = null,
        listIndex: Int? = null,
        isJobType: Boolean = false
    ): EventEntity {
        return EventEntity()
            .apply {
                this.positionIdFir = positionIdFir
                this.positionIdSec = positionIdSec
                this.positionIdThi = positionIdThi
                this.pointId = pointId
                // An empty third part leaves eventId and positionId untouched. Values the entity
                // already holds are never overwritten. getThirdPointString never returns an empty
                // string, so the numeric builders always reach this concatenation.
                if (!TextUtils.isEmpty(positionIdThi)) {
                    if (TextUtils.isEmpty(this.eventId))
                        this.eventId = this.positionIdFir + this.positionIdSec + this.positionIdThi
                    if (TextUtils.isEmpty(this.positionId))
                        this.positionId =
                            this.positionIdFir + this.positionIdSec + this.positionIdThi

                }
                if (trace != null) {
                    // Zero or negative ids are normalized to 0, so only positive values are
                    // reported. The same clamp applies to resourceType and resourceId below.
                    contentId = if (trace.contentId.toLong() > 0) trace.contentId.toLong() else 0
                    distance = if (TextUtils.isEmpty(trace.distance)) null else trace.distance
                    // Business source priority works like this. A positive businessId is used with
                    // its own businessType. Otherwise a positive partJobId is reported as
                    // businessId with type 1. With neither, both become 0. E.g. businessId 0 and
                    // partJobId 42 give businessId 42, businessType 1.
                    when {
                        trace.businessId.toLong() > 0 -> {
                            businessId = trace.businessId.toLong()
                            businessType = trace.businessType
                        }

                        trace.partJobId.toLong() > 0 -> {
                            businessId = trace.partJobId.toLong()
                            businessType = 1
                        }

                        else -> {
                            businessId = 0
                            businessType = 0
                        }
                    }
                    resourceType = if (trace.resourceType <= 0) 0 else trace.resourceType
                    resourceId = if (trace.resourceId.toLong() > 0) trace.resourceId.toLong() else 0
                    dataSource = if (TextUtils.isEmpty(trace.dataSource)) null else trace.dataSource
                    algorithmStrategyId =
                        if (TextUtils.isEmpty(trace.algorithmStrategyId)) null else trace.algorithmStrategyId
                    // listTag is copied as-is here and replaced below only when the trace carries
                    // 0.
                    listTag = trace.listTag
                    ptpModParam = trace.ptpModParam
                    // 合并额外的业务对象
                    if (trace.distinctFields != null) {
                        // The map is created on demand, and keys from the trace replace same-named
                        // keys already present in it.
                        if (distinctFields == null) {
                            distinctFields = mutableMapOf()
                        }
                        distinctFields!!.putAll(trace.distinctFields!!)
                    }

                    // 未指定列表标记时，按是否职位类型设置
                    if (trace.listTag == 0) {
                        // isJobType matters only when the trace's listTag is 0. With no trace at
                        // all, listTag keeps the EventEntity default.
                        if (isJobType) {
                            listTag = 1
                        } else {
                            listTag = 0
                        }
                    }

                    if (!TextUtils.isEmpty(trace.remark)) {
                        this.remark = trace.remark
                    }

                    if (!TextUtils.isEmpty(trace.page_args)) {
                        this.page_args = trace.page_args
                    }
                }
                // 判断下位置，给位置信息都补上
                index?.let {
                    // Position indexes are written after the trace merge, so an "index" or
                    // "listIndex" key from trace.distinctFields is overwritten by the explicit
                    // argument. Null arguments leave the map unchanged.
                    if (distinctFields == null) {
                        distinctFields = mutableMapOf()
                    }
                    distinctFields!!["index"] = index
                }
                listIndex?.let {
                    if (distinctFields == null) {
                        distinctFields = mutableMapOf()
                    }
                    distinctFields!!["listIndex"] = listIndex
                }
            }
    }

    /**
     * 普通埋点构建, 使用新版
     */
    @Deprecated("使用新版", replaceWith = ReplaceWith("buildEvent"))
    @JvmStatic
    @JvmOverloads
    fun getEventEntity(
        first: Long,
        second: Long,
        thirdNum: Long,
        traceData: BaseTrace? = null
    ): EventEntity {
        // This Java-facing four-argument form formats the third number without zero padding, so
        // thirdNum 5 becomes "1005". It sets no pointId, no indexes and no job handling.
        return fillEventEntity(
            first.toString(),
            second.toString(),
            getThirdPointString(thirdNum, false),
            traceData
        )
    }

    /**
     * 普通埋点构建, 使用新版
     */
    @Deprecated("使用新版", replaceWith = ReplaceWith("buildEvent"))
    fun getEventEntity(
        first: Long,
        second: Long,
        thirdNum: Long,
        traceData: BaseTrace? = null,
        filterZero: Boolean = false,
    ): EventEntity {
        // Same as the four-argument form, but the caller chooses zero padding. The fallback paths
        // call it with filterZero=true to get a third part of "0000".
        return fillEventEntity(
            first.toString(),
            second.toString(),
            getThirdPointString(thirdNum, filterZero),
            traceData
        )
    }

    /**
     * 三级位置信息的格式化
     * @param thirdNum Long
     * @param filterZero Boolean 是否按四位补零
     * @return String
     */
    fun getThirdPointString(
        thirdNum: Long,
        filterZero: Boolean = false
    ): String {
        // -1 is mapped to "0000" in both modes, before any formatting.
        return if (thirdNum == -1L) "0000"
        else {
            // Without padding, the number is offset by 1000 instead, so 0 gives "1000" and 25
            // gives "1025".
            if (filterZero) {
                // Left-pads to four digits by taking the unused tail of "0000". For example, 7 has
                // length 1, so "000" + "7" = "0007". Numbers with four or more digits get no
                // padding, e.g. 12345 stays "12345".
                val fill1 = "0000".substring(minOf(thirdNum.toString().length, 4)) + thirdNum
                fill1
            } else {
                (1000 + thirdNum).toString()
            }
        }
    }


    /**
     * 跳转埋点构建, 使用新版
     */
    @Deprecated("使用新版", replaceWith = ReplaceWith("buildEvent"))
    @JvmStatic
    fun getEventEntity(
        first: Long,
        second: Long,
        thirdNum: Long,
        entity: BaseTraceJumpEntity?
    ): EventEntity {
        // The jump variant fills the entity inline rather than through fillEventEntity. It sets
        // eventId but not positionId, pointId, listTag or distinctFields. The third part uses the
        // 1000 offset, and entity fields are compared directly without toLong.
        return EventEntity()
            .apply {
                positionIdFir = first.toString()
                positionIdSec = second.toString()
                positionIdThi = getThirdPointString(thirdNum)
                if (TextUtils.isEmpty(this.eventId) && !TextUtils.isEmpty(this.positionIdThi))
                    this.eventId =
                        this.positionIdFir + this.positionIdSec + this.positionIdThi
                entity?.let {
                    contentId = if (it.contentId <= 0) 0 else it.contentId
                    distance = if (TextUtils.isEmpty(it.distance)) null else it.distance
                    // The business priority matches fillEventEntity: a positive businessId with
                    // its type, else a positive partJobId with type 1, else zeros.
                    if (it.businessId > 0) {
                        businessId = it.businessId
                        businessType = it.businessType
                    } else {
                        if (it.partJobId > 0) {
                            businessId = it.partJobId
                            businessType = 1
                        } else {
                            businessId = 0
                            businessType = 0
                        }
                    }
                    resourceType =
                        if (it.resourceType > 0) it.resourceType else 0
                    resourceId =
                        if (it.resourceId > 0) it.resourceId else 0
                    dataSource = if (TextUtils.isEmpty(it.dataSource)) null else it.dataSource
                    if (!TextUtils.isEmpty(it.remark)) {
                        this.remark = it.remark
                    }
                }
            }
    }

    /**
     * 通过数据对象构建普通对象
     */
    @JvmStatic
    @JvmOverloads
    fun getEventEntity(dataBean: TraceData, indexFragment: Int? = null, childIndex: Int? = null): EventEntity {
        // The TraceData itself is passed as the trace, so all fillEventEntity rules apply. The
        // third number gets the 1000 offset, so positionThi 3 gives "1003". indexFragment goes to
        // the "index" key and childIndex to "listIndex".
        return fillEventEntity(
            dataBean.positionFir.toString(),
            dataBean.positionSec.toString(),
            getThirdPointString(dataBean.positionThi),
            dataBean,
            index = indexFragment,
            listIndex = childIndex,
            isJobType = false
        ).apply {
            // 补全eventId
            if (TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(this.positionIdThi))
                this.eventId =
                    this.positionIdFir + this.positionIdSec + this.positionIdThi

            // 增加qtsRemark
            if (!TextUtils.isEmpty(dataBean.qtsRemark)) {
                // The fill path does not copy qtsRemark or keywords, so they are added here, and
                // only when non-empty.
                this.qtsRemark = dataBean.qtsRemark
            }

            // 保留关键字
            if (!TextUtils.isEmpty(dataBean.keywords)) {
                this.keywords = dataBean.keywords
            }
        }
    }

    /**
     * 通过数据对象构建职位对象
     */
    @JvmStatic
    @JvmOverloads
    fun getEventEntityJobType(
        dataBean: TraceData,
        indexFragment: Int? = null,
        childIndex: Int? = null
    ): EventEntity {
        // This differs from the plain TraceData form only in job handling. isJobType lets a zero
        // listTag become 1, and the apply block then sets listTag to 1 in every case.
        return fillEventEntity(
            dataBean.positionFir.toString(),
            dataBean.positionSec.toString(),
            getThirdPointString(dataBean.positionThi),
            dataBean,
            index = indexFragment,
            listIndex = childIndex,
            isJobType = true
        ).apply {
            // 补全eventId
            if (TextUtils.isEmpty(this.eventId) && !TextUtils.isEmpty(this.positionIdThi))
                this.eventId =
                    this.positionIdFir + this.positionIdSec + this.positionIdThi

            // 增加qtsRemark
            if (!TextUtils.isEmpty(dataBean.qtsRemark)) {
                this.qtsRemark = dataBean.qtsRemark
            }

            // 保留关键字
            if (!TextUtils.isEmpty(dataBean.keywords)) {
                this.keywords = dataBean.keywords
            }

            // 职位对象
            listTag = 1
        }
    }

    /**
     * 构建职位对象
     * @param pointId String
     * @param positionId String
     * @param indexTrace BaseTrace?
     * @param index Int?
     * @param listIndex Int?
     * @return EventEntity
     */
    fun buildEventJobType(
        pointId: String,
        positionId: String,
        indexTrace: BaseTrace? = null,
        index: Int? = null,
        listIndex: Int? = null
    ): EventEntity {
        // Dispatches on id length. A 12-character id gets the 4/4/4 split, and a 15-character id
        // gets the 7/4/4 split only with a "QTS" prefix. Anything else gets the zero fallback,
        // which is not forced to listTag 1.
        return when (positionId.length) {
            // Setting listTag to 1 here also overrides a nonzero listTag from the trace, which
            // fillEventEntity would otherwise keep. It applies even when buildCompactEvent fell
            // back in its catch.
            12 -> buildCompactEvent(pointId, positionId, indexTrace, index, listIndex, true)
                .apply {
                    listTag = 1
                }

            15 -> {
                if (positionId.startsWith("QTS")) {
                    buildQtsEvent(pointId, positionId, indexTrace, index, listIndex, true)
                        .apply {
                        listTag = 1
                    }
                } else {
                    // A 15-character id without the "QTS" prefix has no split, so the result gets
                    // parts "0", "0", "0000" with only the trace fields.
                    getEventEntity(0, 0, 0, indexTrace, true)
                }
            }

            else -> {
                getEventEntity(0, 0, 0, indexTrace, true)
            }
        }
    }

    /**
     * 通过构建数据构建普通对象
     * @param pointId String
     * @param positionId String
     * @param nodeNumber Int?
     * @param indexTrace BaseTrace?
     * @param indexDetailView Int?
     * @return EventEntity
     */
    @JvmStatic
    @JvmOverloads
    fun buildEvent(
        pointId: String,
        positionId: String,
        nodeNumber: Int? = null,
        indexTrace: BaseTrace? = null,
        indexDetailView: Int? = null
    ): EventEntity {
        // The dispatch is the same as in buildEventJobType but without the job override.
        // nodeNumber is stored under "index" and indexDetailView under "listIndex", and a zero
        // trace listTag stays 0.
        return when (positionId.length) {
            12 -> buildCompactEvent(
                pointId,
                positionId,
                traceJson = indexTrace,
                index = nodeNumber,
                listIndex = indexDetailView
            )

            15 -> {

                if (positionId.startsWith("QTS")) {
                    buildQtsEvent(
                        pointId,
                        positionId,
                        indexTrace = indexTrace,
                        index = nodeNumber,
                        listIndex = indexDetailView
                    )
                } else {
                    getEventEntity(0, 0, 0, indexTrace, true)
                }

            }

            else -> {
                // Any other length, such as an empty or 13-character id, yields the zero fallback
                // carrying only the trace fields.
                getEventEntity(0, 0, 0, indexTrace, true)
            }
        }
    }
}
