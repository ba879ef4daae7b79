package ad.callback

import android.view.View
import com.obdatix.ad.entity.AdConfigEntity
import com.obdatix.ad.entity.AdLoadInfo

/**
 * Events of one ad, each naming the waterfall entry it belongs to. All have empty bodies, so a
 * caller overrides only what it needs.
 */
interface AdCallback {
    fun onAdLoad(config: AdConfigEntity, loadInfo: AdLoadInfo? = null) {}

    /** config is null when no entry is concerned, e.g. for an empty waterfall. */
    fun onAdLoadError(config: AdConfigEntity?, errorCode: Int?, errorMsg: String) {}

    fun onAdShow(config: AdConfigEntity, adView: View? = null, adIndex: Int? = null) {}

    fun onAdClicked(config: AdConfigEntity, adView: View? = null, adIndex: Int? = null) {}

    fun onAdClose(config: AdConfigEntity) {}

    fun onDislikeSelected(config: AdConfigEntity, position: Int?, value: String?, enforce: Boolean?) {}

    fun onDislikeCancel(config: AdConfigEntity) {}

    fun onDislikeShow(config: AdConfigEntity) {}
}
