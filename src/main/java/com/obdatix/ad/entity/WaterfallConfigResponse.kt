package com.obdatix.ad.entity

/**
 * The ad-config answer: the entries to try, in order. adType is set by the client before the
 * waterfall runs (see [AdType]).
 */
class WaterfallConfigResponse {
    var requestId: String = ""
    var waterfall: List<AdConfigEntity> = emptyList()
    var adType: Int = 0
}
