/*
 * Turns native load results into AdCallback events for one AdConfigEntity, reading the loaded ads
 * back from the owning SigmobNativeAd.
 */
package ad.sigmob

import ad.callback.AdCallback
import ad.AdErrorMessages
import com.obdatix.ad.entity.AdConfigEntity
import com.obdatix.ad.entity.AdLoadInfoConverter
import com.obdatix.ad.entity.AdSource
import com.windmill.sdk.WindMillError
import com.windmill.sdk.natives.WMNativeAd

class SigmobNativeLoadListener(
    private val callback: AdCallback?, private val adConfigEntity: AdConfigEntity,
    private val sigmobNativeAd: SigmobNativeAd
) :
    WMNativeAd.NativeAdLoadListener {
    override fun onError(error: WindMillError, placementId: String?) {
        callback?.onAdLoadError(adConfigEntity, -70201,
            AdErrorMessages.msgLoadFailed(AdSource.Sigmob.name, error.errorCode, error.message)
        )
    }

    /**
     * Takes the first item from the owner's loaded list. A missing or empty list, or a null first
     * item, returns without any callback. Express ads are rendered and then reported as loaded;
     * other ads fail with -70201 and a show-failed message.
     */
    override fun onFeedAdLoad(p0: String?) {
        val nativeAdList = sigmobNativeAd.nativeAd?.nativeADDataList
        if (nativeAdList.isNullOrEmpty()) return
        val nativeAd = nativeAdList[0]
        if (nativeAd != null) {
            if (nativeAd.isExpressAd) {
                nativeAd.render()
                callback?.onAdLoad(adConfigEntity, AdLoadInfoConverter.fromSigMobAd(nativeAd))
            } else {
                callback?.onAdLoadError(adConfigEntity, -70201,
                    AdErrorMessages.msgShowFailed(AdSource.Sigmob.name, "非模版广告")
                )
            }
        }

    }
}
