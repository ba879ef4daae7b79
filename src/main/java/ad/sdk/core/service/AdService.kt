package ad.sdk.core.service

import com.obdatix.ad.entity.AdShowParams

/**
 * A per-type loader of one waterfall entry, as WaterfallExecutor drives it.
 */
interface AdService {
    fun onDestroy()
    fun showAd(params: AdShowParams?) {}
}
