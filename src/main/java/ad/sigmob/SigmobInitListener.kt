/*
 * Passes WindMill start results to the AdInitCallback; a failure becomes -70101 with the SDK's
 * code and message.
 */
package ad.sigmob

import ad.callback.AdInitCallback
import ad.AdErrorMessages
import com.obdatix.ad.entity.AdSource
import com.windmill.sdk.WindMillAd

class SigmobInitListener(private val callback: AdInitCallback?) : WindMillAd.WindMillAdInitListener {
    override fun onInitSuccess() {
        callback?.success()
    }

    override fun onInitFailed(code: Int, msg: String?) {
        callback?.fail(-70101, AdErrorMessages.msgInitFailed(AdSource.Sigmob.name, code, msg))
    }
}
