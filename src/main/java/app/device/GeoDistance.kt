/*
 * Computes the great-circle distance between two points given in degrees, with x as longitude and
 * y as latitude. It applies the haversine formula on a sphere of radius EARTH_RADIUS_KM and
 * returns the result in metres.
 */
package app.device

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.roundToLong
import kotlin.math.sin
import kotlin.math.sqrt

object GeoDistance {
    const val EARTH_RADIUS_KM = 6378.137

    fun getDistance(x1: Double, y1: Double, x2: Double, y2: Double): Double {
        val radLat1 = (y1 * PI) / 180.0
        val radLat2 = (y2 * PI) / 180.0
        val a = radLat1 - radLat2
        val b = (x1 * PI) / 180.0 - (x2 * PI) / 180.0
        val s = 2 * Math.asin(
            sqrt(
                sin(a / 2).pow(2.0) + cos(radLat1) * cos(
                    radLat2
                ) * sin(b / 2).pow
                    (2.0)
            )
        )
        val s1 = s * EARTH_RADIUS_KM
        // For example 1.23456789 km becomes 1.2346 km and then 1234.6 m, so results land on tenths
        // of a metre.
        val dbNew = (s1 * 10000).roundToLong() / 10000.0//保留4为小数
        return dbNew * 1000
    }
}
