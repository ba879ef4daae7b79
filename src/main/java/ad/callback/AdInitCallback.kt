package ad.callback

import com.obdatix.ad.entity.AdExtraConfig

/**
 * Result of an ad SDK init. adExtraConfig is what the SDK is set up with; null means defaults.
 */
interface AdInitCallback {
    val adExtraConfig: AdExtraConfig?
    fun success()
    fun fail(code: Int, msg: String)
}
