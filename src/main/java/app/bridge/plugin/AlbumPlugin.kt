/*
 * Answers two bridge calls on the external-storage write permission, a status query and a request,
 * by passing the caller's argument and callback unchanged to BridgePlugin's shared helpers.
 */
package app.bridge.plugin

import android.Manifest
import sdk.annotation.JsBridgeClass
import app.base.jsbridge.handler.JsBridgeMethod
import com.github.lzyzsd.jsbridge.CallBackFunction

@JsBridgeClass(name = "albumPlugin")
class AlbumPlugin : BridgePlugin() {

    @JsBridgeMethod("getAuthStatus")
    fun getAuthStatus(o: Any?, callBackFunction: CallBackFunction?) {
        getPermissionStatus(o, Manifest.permission.WRITE_EXTERNAL_STORAGE, callBackFunction)
    }

    /**
     * Dispatches by the annotation names. Any other action, including null, is ignored and its
     * callback never runs.
     */
    override fun onCall(action: String?, o: Any?, callBackFunction: CallBackFunction?) {
        if (action == "getAuthStatus") {
            getAuthStatus(o, callBackFunction)
        } else if (action == "requestOpenAuth") {
            requestOpenAuth(o, callBackFunction)
        }
    }

    @JsBridgeMethod("requestOpenAuth")
    fun requestOpenAuth(o: Any?, callBackFunction: CallBackFunction?) {
        requestPermission(o, Manifest.permission.WRITE_EXTERNAL_STORAGE, callBackFunction)
    }
}
