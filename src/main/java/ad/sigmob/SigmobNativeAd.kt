/*
 * Requests one Sigmob native ad sized from the AdConfigEntity and passes the result to
 * SigmobNativeLoadListener. That listener reads the loaded data back through the public nativeAd
 * field. Height starts as the Int 0; like width, it is replaced by a Float value from px2dip only
 * when the configured size is positive.
 */
package ad.sigmob

import android.app.Activity
import app.device.ScreenUtils as DisplayUtils
import ad.callback.AdCallback
import ad.sdk.core.service.DrawAdService
import com.obdatix.ad.entity.AdConfigEntity
import com.windmill.sdk.natives.WMNativeAd
import com.windmill.sdk.natives.WMNativeAdRequest

class SigmobNativeAd(private val activity: Activity?) : DrawAdService {
    /**
     * Public so SigmobNativeLoadListener can read the loaded data list after the load.
     */
    var nativeAd: WMNativeAd? = null
    override fun loadAd(adConfigEntity: AdConfigEntity, callback: AdCallback?) {
        val bannerMap = mutableMapOf<String, Any>()
        bannerMap["ad_key_height"] = 0
        adConfigEntity.adWidth?.apply {
            if (this > 0) {
                bannerMap["ad_key_width"] =
                    DisplayUtils.px2dip(activity, this).toFloat()
            }
        }
        adConfigEntity.adHeight?.apply {
            if (this > 0) {
                bannerMap["ad_key_height"] =
                    DisplayUtils.px2dip(activity, this).toFloat()
            }
        }
        val request = WMNativeAdRequest(
            adConfigEntity.positionId,
            adConfigEntity.userId,
            1,
            bannerMap
        )
        nativeAd = WMNativeAd(activity, request)
        nativeAd?.loadAd(
            SigmobNativeLoadListener(
                callback,
                adConfigEntity,
                this
            )
        )
    }

    val context: Activity?
        get() = activity


    override fun onDestroy() {
        nativeAd?.destroy()
        nativeAd = null
    }
}
