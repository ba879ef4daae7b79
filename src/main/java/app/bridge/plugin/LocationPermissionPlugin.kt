/*
 * Exposes the fine-location permission to the web page under the bridge name locationPlugin.
 * getAuthStatus asks for the current status and requestOpenAuth asks the user to grant it, both
 * through shared helpers with ACCESS_FINE_LOCATION.
 */
package app.bridge.plugin

import android.Manifest
import app.base.jsbridge.handler.JsBridgeMethod
import com.github.lzyzsd.jsbridge.CallBackFunction
import sdk.annotation.JsBridgeClass

@JsBridgeClass(name = "locationPlugin")
class LocationPermissionPlugin : BridgePlugin() {

    override fun onCall(method: String?, arg: Any?, callback: CallBackFunction?) {
        // Any other method name falls through, and no callback is sent.
        when (method) {
            "getAuthStatus" -> getAuthStatus(arg, callback)
            "requestOpenAuth" -> requestOpenAuth(arg, callback)
        }
    }

    @JsBridgeMethod("getAuthStatus")
    fun getAuthStatus(arg: Any?, callback: CallBackFunction?) {
        getPermissionStatus(arg, Manifest.permission.ACCESS_FINE_LOCATION, callback)
    }

    @JsBridgeMethod("requestOpenAuth")
    fun requestOpenAuth(arg: Any?, callback: CallBackFunction?) {
        requestPermission(arg, Manifest.permission.ACCESS_FINE_LOCATION, callback)
    }
}
