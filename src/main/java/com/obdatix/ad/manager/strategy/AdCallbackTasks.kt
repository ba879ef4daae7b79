/*
 * Wraps each forwarded ad event as a function object. The object holds the event's arguments and
 * replays them on whatever AdCallback it is invoked with. passThroughCallbacks runs a block with
 * the callback as receiver, so a strategy can run several tasks against one callback. OnAdLoadTask
 * instead turns a measured height into either a load or an error.
 */
package com.obdatix.ad.manager.strategy

import ad.AdErrorMessages
import ad.callback.AdCallback
import android.view.View
import app.device.ScreenUtils
import com.obdatix.ad.entity.AdConfigEntity
import com.obdatix.ad.entity.AdLoadInfo
import com.obdatix.ad.entity.AdSource

/**
 * The ad events that a strategy's callback passes on to the caller's callback, one task each.
 */
fun AdCallback.passThroughCallbacks(block: AdCallback.() -> Unit) = block()

class OnAdShowTask(private val config: AdConfigEntity, private val view: View?, private val type: Int?) : (AdCallback) -> Unit {
    override fun invoke(callback: AdCallback) = callback.onAdShow(config, view, type)
}

class OnAdClickedTask(private val config: AdConfigEntity, private val view: View?, private val type: Int?) : (AdCallback) -> Unit {
    override fun invoke(callback: AdCallback) = callback.onAdClicked(config, view, type)
}

class OnAdCloseTask(private val config: AdConfigEntity) : (AdCallback) -> Unit {
    override fun invoke(callback: AdCallback) = callback.onAdClose(config)
}

class OnDislikeSelectedTask(
    private val config: AdConfigEntity,
    private val position: Int?,
    private val value: String?,
    private val enforce: Boolean?
) : (AdCallback) -> Unit {
    override fun invoke(callback: AdCallback) = callback.onDislikeSelected(config, position, value, enforce)
}

class OnDislikeCancelTask(private val config: AdConfigEntity) : (AdCallback) -> Unit {
    override fun invoke(callback: AdCallback) = callback.onDislikeCancel(config)
}

class OnDislikeShowTask(private val config: AdConfigEntity) : (AdCallback) -> Unit {
    override fun invoke(callback: AdCallback) = callback.onDislikeShow(config)
}

/**
 * Takes a placed ad's measured height (pixels): the ad loads with it as realHeight, in the page's
 * 375-wide units; an ad that measures no height has nothing to show.
 */
class OnAdLoadTask(
    private val strategy: DrawAdLoadStrategy,
    private val config: AdConfigEntity,
    private val onError: (AdConfigEntity?, Int, String) -> Unit,
    private val onLoad: (AdConfigEntity, AdLoadInfo) -> Unit,
    private val adLoadInfo: AdLoadInfo
) : (Int) -> Unit {
    override fun invoke(height: Int) {
        if (height <= 0) {
            // fromCode throws IllegalArgumentException here if the entry's source code names no
            // network, so this error path itself can throw.
            onError(config, -70203, AdErrorMessages.msgNoAdFailed(AdSource.fromCode(config.adSourceCode).name))
            return
        }
        // Scales pixels to a width of 375 units. For example, a 540 px tall ad on a 1080 px wide
        // screen gives 540 * 375.0 / 1080 = 187.5. The result is written into the shared config
        // object, so it stays on that entry for later readers.
        config.realHeight = height * 375.0 / ScreenUtils.getScreenWidths(strategy.context)
        onLoad(config, adLoadInfo)
    }
}
