package com.obdatix.ad.entity

/**
 * One entry of a waterfall, as the ad-config endpoint sends it. A plain bean, so Gson and
 * fastjson both fill it through the no-arg constructor and absent fields keep these defaults.
 */
class AdConfigEntity {
    /** The network's slot id (code id / placement id). */
    var positionId: String = ""
    var userId: String? = null
    /** The app id under which the network's SDK is initialised for this entry. */
    var appId: String = ""
    /** See [AdSource.fromCode]. */
    var adSourceCode: Int = 0
    var adWidth: Int? = null
    var adHeight: Int? = null
    /** The most height a page allows a placed ad, in pixels. */
    var maxHeight: Double? = null
    /** The placed ad's height as measured, in the page's 375-wide units. */
    var realHeight: Double? = null
    /** Handed to the network with the request. */
    var extra: Any? = null
}
