package com.obdatix.common.entity

/**
 * A walking route: its paths, each with a duration in seconds.
 */
class RouteWalkPlan(val route: Route? = null) {
    class Route(val paths: List<Path>? = null)
    class Path(val duration: Int? = null)
}
