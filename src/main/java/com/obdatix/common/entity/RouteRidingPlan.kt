package com.obdatix.common.entity

/**
 * A riding route: its paths, each with a duration in seconds.
 */
class RouteRidingPlan(val data: Data? = null) {
    class Data(val paths: List<RouteWalkPlan.Path>? = null)
}
