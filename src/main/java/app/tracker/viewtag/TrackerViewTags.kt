/*
 * Attaches tracking data to views as int-keyed tags and reads it back. The makeTag overloads all
 * end in the EventEntity version, which writes all four tags. clearTag nulls them again. The
 * getters and is* checks give safe defaults when a tag is missing or has an unexpected type.
 */
package app.tracker.viewtag

import android.text.TextUtils
import android.view.View
import app.data.engine.tracker.trace.AsmClickHelper
import app.trace.EventBuilder
import com.obdatix.common.dataengine.bean.BaseTrace
import com.obdatix.common.dataengine.viewtracker.ActivityTrackerHelper
import com.quanovan.qtracker.entity.EventEntity

object TrackerViewTags {

    const val TAG_VIEW_ID = -2020
    const val TAG_EVENT_DATA = -1023

    /**
     * 是否忽略子view的埋点，为true时忽略
     */
    const val TAG_IGNORE_CHILD = -1029
    const val TAG_IGNORE_CLICK = -210118


    /**
     * 给view设置埋点tag
     */
    @JvmStatic
    @JvmOverloads
    fun makeTag(view: View?, id: String, traceData: EventEntity, ignoreChild: Boolean = false, ignoreClick: Boolean = false, modifyPrefix: String = "") {
        if (view == null) {
            return
        }

        // An empty id falls back to traceData.positionId. The stored value is always prefix + "@"
        // + id.
        if (TextUtils.isEmpty(id)) {
            view.setTag(TAG_VIEW_ID, getTrackerViewId(traceData.positionId, modifyPrefix))
        } else {
            view.setTag(TAG_VIEW_ID, getTrackerViewId(id, modifyPrefix))
        }

        view.setTag(TAG_EVENT_DATA, traceData)
        view.setTag(TAG_IGNORE_CLICK, ignoreClick)

        // The flag is written either way, so a reused view that was tagged true earlier is reset
        // to false.
        if (ignoreChild) {
            view.setTag(TAG_IGNORE_CHILD, true)
        }else{
            view.setTag(TAG_IGNORE_CHILD, false)
        }

    }

    @JvmStatic
    fun clearTag(view: View?) {
        if (view == null) {
            return
        }
        // After this, isTagView and isIgnoreChild return false and both getters return null.
        view.setTag(TAG_VIEW_ID, null)
        view.setTag(TAG_EVENT_DATA, null)
        view.setTag(TAG_IGNORE_CLICK, null)
        view.setTag(TAG_IGNORE_CHILD, null)
    }

    /**
     * 给itemView设置埋点tag，exposureIgnore为true时重置该item的曝光记录
     */
    @JvmStatic
    @JvmOverloads
    fun makeItemTag(view: View?, id: String, positionId: String, position: Int = 0, trace: BaseTrace? = null, ignoreChild: Boolean = false, ignoreClick: Boolean = false ,exposureIgnore:Boolean= false) {
        // The exposure record is reset before the new tag is written, keyed by id and the position
        // as a string.
        if (exposureIgnore) {
            ActivityTrackerHelper.getInstance().resetItemExposure(id, position.toString())
        }
        // The position string becomes the prefix, so position 2 with id "card" stores "2@card" and
        // items with the same id stay distinct.
        makeTag(view, id, EventBuilder.buildEvent(id, positionId, position, trace),
                ignoreChild, ignoreClick, position.toString())
    }

    /**
     * 根据positionId构建埋点数据并设置tag
     */
    @JvmStatic
    @JvmOverloads
    fun makeTag(view: View?, id: String, positionId: String, trace: BaseTrace? = null, ignoreChild: Boolean = false, ignoreClick: Boolean = false, modifyPrefix: String = "") {

        // Builds the event with no position argument and passes modifyPrefix through unchanged.
        makeTag(view, id, EventBuilder.buildEvent(id, positionId, indexTrace = trace),
                ignoreChild, ignoreClick,modifyPrefix)
    }



    /**
     * 增加曝光埋点
     */
    @Deprecated("makeTag")
    fun makeTagExposure(view: View?, id: String, traceData: EventEntity, ignoreChild: Boolean = false) {
        // Passes ignoreClick as true, so a view tagged here is marked to have its clicks ignored.
        makeTag(view, id, traceData, ignoreChild, true)
    }


    /**
     * 外部模拟的点击事件
     */
    fun makTagClick(view: View?) {
        AsmClickHelper.clickByAsm(view)
    }


    fun getTagName(view: View?): String? {
        return (view?.getTag(TAG_VIEW_ID))?.let {
            if (it is String) {
                it
            } else {
                null
            }
        }
    }


    fun getTagData(view: View?): EventEntity? {
        return (view?.getTag(TAG_EVENT_DATA))?.let {
            if (it is EventEntity) {
                it
            } else {
                null
            }
        }
    }

    /**
     * 获取TAG_VIEW_ID中最后一个分隔符后面的id
     */
    fun getTrackerViewId(view: View?): String? {

        return (view?.getTag(TAG_VIEW_ID))?.let {
            if (it is String && !TextUtils.isEmpty(it)) {
                // Returns only the text after the last "@": "2@card" gives "card", and "@a@b"
                // gives "b".
                it.split(SEPARATOR).last()
            } else {
                null
            }
        }

    }

    const val SEPARATOR = "@"

    fun getTrackerViewId(id: String, modifyPrefix: String = ""): String {
        val builder = StringBuilder()
        builder.append(modifyPrefix)
        builder.append(SEPARATOR).append(id)
        return builder.toString()
    }

    fun isIgnoreChild(view: View?): Boolean {
        // A missing tag gives false. A tag that is present but not a Boolean fails the cast and
        // gives true, unlike isIgnoreClick.
        if ((view?.getTag(TAG_IGNORE_CHILD)) != null) {
            return try {
                view.getTag(TAG_IGNORE_CHILD) as Boolean
            } catch (e: Exception) {
                e.printStackTrace()
                true
            }
        } else {
            return false
        }
    }

    fun isIgnoreClick(view: View?): Boolean {
        // A missing tag or any non-Boolean value gives false.
        return (view?.getTag(TAG_IGNORE_CLICK))?.let {
            if (it is Boolean) {
                it
            } else false
        }
                ?: false
    }

    /**
     * True only while TAG_VIEW_ID holds a String, which makeTag always writes and clearTag
     * removes.
     */
    fun isTagView(view: View?): Boolean {
        return (view?.getTag(TAG_VIEW_ID))?.let {
            it is String
        }
                ?: false
    }

}
