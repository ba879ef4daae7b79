/*
 * Loads a rewarded video through the WMRewardAd SDK and shows it from the listener as soon as it
 * loads, so the caller never has to trigger the show. Each SDK event is relayed to a
 * RewardAdCallback together with the AdConfigEntity that was passed in. Load errors are also sent
 * to the QPM probe. onDestroy releases the ad.
 */
package ad.sigmob

import android.app.Activity
import ad.AdErrorMessages
import ad.callback.RewardAdCallback
import ad.sdk.core.service.AdLoader
import com.obdatix.ad.entity.AdConfigEntity
import com.obdatix.ad.entity.AdSource
import com.quanovan.mobile.qpm.QPM
import com.quanovan.mobile.qpm.bean.SDKBean
import com.windmill.sdk.WindMillError
import com.windmill.sdk.models.AdInfo
import com.windmill.sdk.reward.WMRewardAd
import com.windmill.sdk.reward.WMRewardAdListener
import com.windmill.sdk.reward.WMRewardAdRequest
import com.windmill.sdk.reward.WMRewardInfo

class WindmillRewardLoader(
    private var activity: Activity?
) : AdLoader {

    /**
     * Reassigned on every loadAd call, so only the most recent request is kept. Cleared in
     * onDestroy, which makes the listener's rewardAd?.run do nothing after destruction.
     */
    private var rewardAd: WMRewardAd? = null

    override fun loadAd(adConfigEntity: AdConfigEntity, callback: RewardAdCallback?) {
        // The third request argument is left null. The request carries only the entry's position
        // id and user id.
        val wmRewardAdRequest = WMRewardAdRequest(
            adConfigEntity.positionId, adConfigEntity.userId, null
        )
        rewardAd = WMRewardAd(activity, wmRewardAdRequest).also {
            it.setRewardedAdListener(object : WMRewardAdListener {
                override fun onVideoAdLoadSuccess(placementId: String?) {
                    // This reads the field, not the lambda's it. The field is assigned once the
                    // also block returns, which is before loadAd runs below.
                    rewardAd?.run {
                        // Show as soon as the ad is ready, otherwise request it again
                        if (isReady) {
                            this.show(activity, null)
                            callback?.onAdLoad(adConfigEntity)
                        } else {
                            // This resolves to the SDK object's own no-arg loadAd, not the
                            // loader's two-argument loadAd. So it re-requests on the same ad and
                            // listener.
                            loadAd()
                        }
                    }
                }

                override fun onVideoAdPlayStart(adInfo: AdInfo?) {
                    callback?.onAdShow(adConfigEntity)
                }

                override fun onVideoAdPlayEnd(adInfo: AdInfo?) {
                    callback?.onVideoComplete()
                }

                override fun onVideoAdLoadError(error: WindMillError?, placementId: String?) {
                    // Load failures are reported twice: to the caller with -70201, and to QPM
                    // under "AD" with the raw error code as text. Only the QPM report includes the
                    // ad's loadFailMessages.
                    callback?.onAdLoadError(
                        adConfigEntity,
                        -70201,
                        AdErrorMessages.msgLoadFailed(
                            AdSource.Sigmob.name, error?.errorCode, error?.message
                        )
                    )
                    QPM.getSDKProbe().probe(
                        SDKBean(
                            error?.errorCode.toString(),
                            "loadRewardVideoAd onError: ${error?.message} ${rewardAd?.loadFailMessages}",
                            "AD"
                        )
                    )
                }

                override fun onVideoAdPlayError(error: WindMillError?, placementId: String?) {
                    // Playback errors also go through onAdLoadError, using -70301 and a
                    // show-failed message.
                    callback?.onAdLoadError(
                        adConfigEntity,
                        -70301,
                        AdErrorMessages.msgShowFailed(
                            AdSource.Sigmob.name, "onVideoAdPlayError：${error?.errorCode}, ${error?.message}"
                        )
                    )
                }

                override fun onVideoAdClosed(adInfo: AdInfo?) {
                    callback?.onAdClose(adConfigEntity)
                }

                override fun onVideoAdClicked(adInfo: AdInfo?) {
                    callback?.onAdClicked(adConfigEntity)
                }

                override fun onVideoRewarded(adInfo: AdInfo?, rewardInfo: WMRewardInfo?) {
                    // Passes false both when rewardInfo is null and when isReward is false.
                    callback?.onRewardComplete(rewardInfo?.isReward == true)
                }
            })
        }
        // The listener must be set before this call, or early events would have nowhere to go.
        rewardAd?.loadAd()
    }

    /**
     * Showing already happens in onVideoAdLoadSuccess, so this has no body.
     */
    override fun showAd() = Unit

    override fun onDestroy() {
        rewardAd?.destroy()
        rewardAd = null
    }
}
