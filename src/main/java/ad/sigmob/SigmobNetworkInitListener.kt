/*
 * Watches per-network start-up inside WindMill; only failures are acted on, sent to the QPM SDK
 * probe with channel id, error code and message under the SigMobInit tag.
 */
package ad.sigmob

import com.quanovan.mobile.qpm.QPM
import com.quanovan.mobile.qpm.bean.SDKBean
import com.windmill.sdk.WMNetworkInitListener

class SigmobNetworkInitListener : WMNetworkInitListener {
    override fun onNetworkInitBefore(p0: Int, p1: Any?) {

    }

    override fun onNetworkInitFailed(channelId: Int, errorCode: Int, msg: String?) {
        QPM.getSDKProbe()
            .probe(SDKBean("1", "onNetworkInitFailed channelId:$channelId  errorCode:$errorCode msg:$msg", "SigMobInit"))
    }

    override fun onNetworkInitSuccess(p0: Int) {
    }

}
