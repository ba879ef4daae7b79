/*
 * Loads and shows a Sigmob banner through a WMBannerView and reports its events to an AdCallback,
 * each tagged with the AdConfigEntity. loadAd must run before showAd: it replaces any earlier
 * view, wires the listener and requests an ad sized from the config. showAd only attaches the view
 * that loadAd created, and onDestroy releases it and clears the field.
 */
package ad.sigmob

import android.app.Activity
import app.device.ScreenUtils as DisplayUtils
import ad.callback.AdCallback
import ad.sdk.core.service.BannerAdService as BannerAdLoader
import ad.AdErrorMessages
import com.obdatix.ad.entity.AdConfigEntity
import com.obdatix.ad.entity.AdLoadInfoConverter
import com.obdatix.ad.entity.AdShowParams
import com.obdatix.ad.entity.AdSource
import com.windmill.sdk.WindMillError
import com.windmill.sdk.banner.WMBannerAdListener
import com.windmill.sdk.banner.WMBannerAdRequest
import com.windmill.sdk.banner.WMBannerView
import com.windmill.sdk.models.AdInfo

class SigmobBannerAd(private val activity: Activity?) : BannerAdLoader {
    private var bannerView: WMBannerView? = null
    override fun loadAd(adConfigEntity: AdConfigEntity, callback: AdCallback?) {
        // The previous view is destroyed before a new one is made, so each load starts from a
        // fresh view.
        bannerView?.destroy()
        bannerView = WMBannerView(activity)
        bannerView?.setAutoAnimation(true)
        bannerView?.setAdListener(object : WMBannerAdListener {
            override fun onAdClicked(p0: AdInfo?) {
                callback?.onAdClicked(adConfigEntity)
            }

            override fun onAdClosed(p0: AdInfo?) {
                callback?.onAdClose(adConfigEntity)
            }

            override fun onAdLoadError(error: WindMillError?, msg: String?) {
                callback?.onAdLoadError(adConfigEntity, -70201,
                    AdErrorMessages.msgLoadFailed(AdSource.Sigmob.name, error?.errorCode, error?.message)
                )
            }

            // Auto-refresh failures and refreshes are not passed on to the callback.
            override fun onAdAutoRefreshFail(p0: WindMillError?, p1: String?) {
            }

            // Success is reported only when the view is ready. Otherwise the load fails with
            // -70301 and a show-failed message rather than a load-failed one. If onDestroy has
            // already cleared the view, nothing is reported.
            override fun onAdLoadSuccess(p0: String?) {
                bannerView?.let {
                    if (it.isReady) {
                        callback?.onAdLoad(
                            adConfigEntity,
                            AdLoadInfoConverter.fromAdSource(
                                it, AdSource.Sigmob.name
                            )
                        )
                    } else {
                        callback?.onAdLoadError(adConfigEntity, -70301,
                            AdErrorMessages.msgShowFailed(AdSource.Sigmob.name, "ad is not ready")
                        )
                    }
                }
            }

            override fun onAdAutoRefreshed(p0: AdInfo?) {
            }

            override fun onAdShown(p0: AdInfo?) {
                callback?.onAdShow(adConfigEntity, bannerView)
            }
        })
        // Width and height go into the request only when they are set and positive, converted
        // through DisplayUtils.px2dip and stored as Float. A missing or zero size leaves that key
        // out, so the SDK gets no value for it.
        val bannerMap = mutableMapOf<String, Any>()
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
        // The request carries the position id, the user id and the size map.
        val request = WMBannerAdRequest(adConfigEntity.positionId, adConfigEntity.userId, bannerMap)
        bannerView?.loadAd(request)
    }

    /**
     * Exposes the activity the banner was created with.
     */
    val context: Activity?
        get() = activity

    override fun showAd(bannerParams: AdShowParams.Banner) {
        // Does nothing if loadAd has not run or onDestroy has cleared the view. The container
        // receives the view with the caller's layout params.
        bannerView?.let { bannerParams.container.addView(it, bannerParams.layoutParams) }
    }

    override fun onDestroy() {
        bannerView?.destroy()
        bannerView = null
    }
}
