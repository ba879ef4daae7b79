/*
 * Gates ad SDK initialization behind privacy consent and remembers which ad sources have finished
 * initializing, through one shared instance. initAd checks consent, short-circuits sources already
 * recorded, then passes the matching platform initializer a wrapped callback. The wrapper records
 * the source in the shared list on success before forwarding, and forwards failures without
 * recording. clearInitializedState empties the list, so the next initAd for any source runs the
 * platform init again.
 */
package com.obdatix.ad

import android.content.Context
import com.obdatix.ad.platform.adapter.gdt.GdtInitializer
import ad.adapter.gromore.GroMoreInitializer
import ad.callback.AdInitCallback
import ad.sigmob.SigmobAdSdk
import com.obdatix.ad.entity.AdExtraConfig
import com.obdatix.ad.entity.AdSource
import app.device.ThreadUtils2
import java.util.concurrent.CopyOnWriteArrayList

class AdInitManager {
    //初始化成功的广告平台
    private val initializedSources = CopyOnWriteArrayList<AdSource>()

    companion object {
        @Volatile
        private var instance: AdInitManager? = null

        fun getInstance(): AdInitManager {
            // Double-checked locking: the @Volatile field lets the unlocked read see a published
            // instance, and the second check inside synchronized keeps two threads from each
            // creating one.
            return instance ?: synchronized(this) {
                instance ?: AdInitManager().also { instance = it }
            }
        }
    }

    private fun wrapInitCallback(adSource: AdSource, callback: AdInitCallback?): AdInitCallback {
        return object : AdInitCallback {

            override val adExtraConfig: AdExtraConfig?
                get() = callback?.adExtraConfig

            override fun success() {
                ThreadUtils2.ui {
                    // The source is added before the caller's success runs, so isInitialized
                    // already returns true inside that callback.
                    initializedSources.add(adSource)
                    callback?.success()
                }
            }

            override fun fail(code: Int, msg: String) {
                // Nothing is recorded on failure, so a later initAd for this source tries the
                // platform init again.
                ThreadUtils2.ui {
                    callback?.fail(code, msg)
                }
            }
        }
    }

    /**
     * 清空初始化状态，以便重新初始化广告平台。
     */
    fun clearInitializedState() {
        initializedSources.clear()
    }

    /**
     * 初始化广告
     * @param context 应用上下文
     * @param adSource 广告平台
     * @param adAppId 广告平台的 AppId
     * @param isShowedPrivacy 是否已显示隐私政策
     * @param callback 初始化结果回调
     */
    fun initAd(
        context: Context,
        adSource: AdSource,
        adAppId: String,
        isShowedPrivacy: Boolean,
        callback: AdInitCallback?
    ) {
        // Consent is checked first, so a source already initialized still gets -703 when consent
        // is false.
        if (!isShowedPrivacy) {
            callback?.fail(-703, "未同意隐私政策，禁止初始化广告SDK")
            return
        }

        if (isInitialized(adSource)) {
            // This success is called directly rather than through ThreadUtils2.ui.
            callback?.success()
            return
        }

        when (adSource) {
            AdSource.GroMore -> {
                GroMoreInitializer.init(context, adAppId, wrapInitCallback(adSource, callback))
            }

            AdSource.GDT -> {
                GdtInitializer.init(context, adAppId, wrapInitCallback(adSource, callback))
            }

            AdSource.Sigmob -> {
                SigmobAdSdk.init(context, adAppId, wrapInitCallback(adSource, callback))
            }

            else -> {
                // Any AdSource outside GroMore, GDT and Sigmob ends here with -704 and nothing
                // recorded.
                callback?.fail(
                    -704,
                    "暂不支持${adSource.name}广告源的该类型广告"
                )
            }
        }
    }

    fun isInitialized(adSource: AdSource): Boolean {
        return initializedSources.contains(adSource)
    }
}
