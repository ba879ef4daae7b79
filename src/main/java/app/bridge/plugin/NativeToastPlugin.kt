/*
 * Shows the params text as a short toast under the bridge name nativeToast, and always replies
 * with success, even when params is null.
 */
package app.bridge.plugin

import toast.ToastUtils as ToastUtil
import app.base.jsbridge.handler.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import sdk.annotation.JsBridgeClass

@JsBridgeClass(name = "nativeToast")
class NativeToastPlugin : BridgeHandler() {
    override fun onCall(params: String?, callback: CallBackFunction?) {
        if (params != null) {
            ToastUtil.shortToast(params)
        }
        callback?.onCallBack(successResponse())
    }
}
