package shared.lib.jsbridge.event

import b.e0.jsbridge.JsBridgeConstants
import com.github.lzyzsd.jsbridge.BridgeWebView

/**
 * Sends a named app event to a page through its "callJS" handler, as {"name": ..., "data": ...}.
 */
object BroadcastNotifier {
    fun post(webView: BridgeWebView, name: String, data: Any?) {
        val message = JsBridgeConstants.gson.toJson(mapOf("name" to name, "data" to data))
        webView.post { webView.callHandler(JsBridgeConstants.callJsName, message, null) }
    }
}
