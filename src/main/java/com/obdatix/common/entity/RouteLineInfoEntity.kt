/*
 * Holds up to three optional route plans (walk, riding, bus) plus a type. It builds a one-line
 * duration summary from the first path or transit of each plan present.
 */
package com.obdatix.common.entity

import android.text.TextUtils
import app.device.TimeFormatUtils

/**
 * 路线详情
 * @param walk 步行路线
 * @param result  骑行路线
 */
class RouteLineInfoEntity(private val walk : RouteWalkPlan? = null, var result: RouteRidingPlan? = null, var busResult: RouteBusPlan? = null, val type: Int)
                          {
    /**
     * Caches the summary and is only allocated on first use.
     */
    private val distanceBuilder: StringBuilder by lazy { StringBuilder() }

    /**
     * 计算汇总字符串
     */
    fun getDefaultDistanceFormat(): String {
        // Once the summary is non-empty, later calls return it unchanged, even after result or
        // busResult are reassigned. An empty summary is rebuilt on every call.
        if(!TextUtils.isEmpty(distanceBuilder)){
            return distanceBuilder.toString()
        }

        distanceBuilder.clear()
        if (walk != null) {
            var paths = walk.route?.paths
            if (!paths.isNullOrEmpty()) {
                val duration = paths[0].duration ?: 0
                // Durations are seconds and null counts as 0; anything under 60, e.g. 45/60 = 0,
                // still shows one minute.
                if (duration / 60 == 0) {
                    distanceBuilder.append("步行1分钟")
                } else {
                    distanceBuilder.append("步行"+TimeFormatUtils.secondToChineseUnitTime(duration, false))
                }
            }
        }

        if (result != null) {
            var paths = result!!.data?.paths
            if (!paths.isNullOrEmpty()) {
                val duration = paths[0].duration ?: 0
                if (duration / 60 == 0) {
                    distanceBuilder.append("骑行1分钟")
                } else {
                    distanceBuilder.append("骑行"+TimeFormatUtils.secondToChineseUnitTime(duration, false))
                }
            }
        }


        if (busResult != null) {
            var transits = busResult!!.route?.transits
            if (!transits.isNullOrEmpty()) {
                val duration = transits[0].duration ?: 0
                if (duration / 60 == 0) {
                    distanceBuilder.append("公交1分钟")
                } else {
                    distanceBuilder.append("公交"+TimeFormatUtils.secondToChineseUnitTime(duration, false))
                }
            }
        }

        // Parts are joined in walk, riding, bus order with no separator, giving an empty string
        // when no plan has paths.
        return distanceBuilder.toString()
    }

}
