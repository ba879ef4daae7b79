/*
 * Plays a short haptic effect chosen by the type field of a JSON params object when a vibrator
 * exists, and always replies with success. Parsing happens only after the vibrator checks, so on a
 * device without one any params, even malformed ones, still succeed.
 */
package app.bridge.plugin

import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.core.content.ContextCompat
import app.base.jsbridge.handler.BridgeHandler
import com.alibaba.fastjson.JSON
import com.github.lzyzsd.jsbridge.CallBackFunction
import sdk.annotation.JsBridgeClass
import java.util.HashMap

@JsBridgeClass(name = "vibrateShort")
class VibrateShortPlugin : BridgeHandler() {
    override fun onCall(params: String?, callback: CallBackFunction?) {
        if (params != null) {
            val vibrator = ContextCompat.getSystemService(context, Vibrator::class.java)
            if (vibrator != null) {
                if (vibrator.hasVibrator()) {
                    // params must parse as a JSON object, or this throws. A missing type reads as
                    // null and falls through to the one-shot branch.
                    val map = JSON.parseObject(params, HashMap<String, String?>().javaClass)
                    // On Q and later, heavy and light use predefined effects; otherwise a 30 ms
                    // one-shot is used with its second argument chosen by type, and -1 otherwise.
                    // Older versions ignore type.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // VibrationEffect.DEFAULT_AMPLITUDE is -1, so medium and any other or
                        // missing type give the same 30 ms effect.
                        vibrator.vibrate(
                            when {
                                map["type"] == "heavy" -> VibrationEffect.createPredefined(VibrationEffect.EFFECT_HEAVY_CLICK)
                                map["type"] == "light" -> VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK)
                                else -> VibrationEffect.createOneShot(
                                    30,
                                    if (map["type"] == "medium") VibrationEffect.DEFAULT_AMPLITUDE else -1
                                )
                            }
                        )
                    } else {
                        // This uses the millisecond-only vibrate overload, which is deprecated
                        // from API 26 but still applies below Q.
                        vibrator.vibrate(30)
                    }
                }
            }
        }
        // Replies with success whether or not a vibration happened.
        callback?.onCallBack(successResponse())
    }
}
