/*
 * Vibrates for 400 ms when params is non-null and the device has a vibrator, then always replies
 * with success. The content of params is never read, only whether it is present.
 */
package app.bridge.plugin

import android.os.Vibrator
import androidx.core.content.ContextCompat
import app.base.jsbridge.handler.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import sdk.annotation.JsBridgeClass

@JsBridgeClass(name = "vibrateLong")
class VibrateLongPlugin : BridgeHandler() {
    override fun onCall(params: String?, callback: CallBackFunction?) {
        if (params != null) {
            val vibrator = ContextCompat.getSystemService(context, Vibrator::class.java)
            if (vibrator != null) {
                if (vibrator.hasVibrator()) {
                    vibrator.vibrate(400)
                }
            }
        }
        callback?.onCallBack(successResponse())
    }
}
