package com.obdatix.common.entity

/**
 * A bus route: its transits, each with a duration in seconds.
 */
class RouteBusPlan(val route: Route? = null) {
    class Route(val transits: List<Transit>? = null)
    class Transit(val duration: Int? = null)
}
