/*
 * Serves as the shared base for bridge plugins: it parses the caller's JSON argument, checks or
 * requests one Android permission through PermissionRequester, and replies with a fastjson-encoded
 * map. Status replies nest a "status" string under data, while performCallback puts a bare boolean
 * there. A missing sectionId becomes 0, and an exception while parsing or querying turns into a
 * failure reply.
 */
package app.bridge.plugin

import androidx.fragment.app.FragmentActivity
import app.base.jsbridge.handler.BaseJsBridge as JsBridgeHandler
import app.permission.section.PermissionRequester as WebPermissionManager
import com.alibaba.fastjson.JSON
import com.selbevan.qpermission.bean.PermissionResult
import com.github.lzyzsd.jsbridge.CallBackFunction
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.HashMap
import org.json.JSONObject

abstract class BridgePlugin : JsBridgeHandler() {

    /**
     * @param status 开关状态
     */
    fun performSuccessStatusCallback(callBackFunction: CallBackFunction?, status: Boolean, msg: String = "") {
        val result = HashMap<String, Any>()
        result["code"] = 0
        result["msg"] = msg
        val mData = HashMap<String, Any>()
        // Granted maps to "3" and not granted to "0". For example, (cb, true) sends code 0, msg ""
        // and data.status "3".
        mData["status"] = if (status) "3" else "0"
        result["data"] = mData
        callBackFunction?.onCallBack(JSON.toJSONString(result))
    }

    /**
     * @param status 开关状态
     */
    fun performFailStatusCallback(callBackFunction: CallBackFunction?, status: Boolean, msg: String = "") {
        val result = HashMap<String, Any>()
        result["code"] = 1
        result["msg"] = msg
        val mData = HashMap<String, Any>()
        mData["status"] = if (status) "3" else "0"
        result["data"] = mData
        callBackFunction?.onCallBack(JSON.toJSONString(result))
    }

    fun requestPermission(o: Any?, permissionString: String, callBackFunction: CallBackFunction?) {
        try {
            // A null argument becomes the text "null", which org.json rejects, so the catch below
            // replies with failure.
            val jsonObject: JSONObject = if (o is JSONObject) {
                o
            } else {
                JSONObject(o.toString())
            }
            val sectionId = if (jsonObject.has("sectionId")) {
                jsonObject.getLong("sectionId")
            } else {
                0L
            }
            // Only a FragmentActivity context can host the request. Otherwise nothing is sent and
            // the callback never runs.
            if (context is FragmentActivity) {
                val observer = object : Observer<PermissionResult> {
                    override fun onComplete() {}

                    override fun onError(e: Throwable) {
                        performCallback(callBackFunction, false)
                    }

                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(t: PermissionResult) {
                        performCallback(callBackFunction, t.isGranted)
                    }
                }
                // The scene path needs both an initialised requester and a non-zero sectionId.
                // Anything else falls back to the plain system request.
                if (WebPermissionManager.isInit() && sectionId != 0L) {
                    // 提交了场景，走场景权限
                    WebPermissionManager.requestWebPermission(context as FragmentActivity, sectionId, permissionString)
                        .subscribe(observer)
                } else {
                    WebPermissionManager.requestSystemPermission(context as FragmentActivity, permissionString)
                        .subscribe(observer)
                }
            }

        } catch (e: Exception) {
            performCallback(callBackFunction, false, "桥接异常")
        }
    }

    /**
     * Here code follows status (0 or 1) and data is the boolean itself. For example, (cb, false,
     * msg) sends code 1 and data false.
     */
    fun performCallback(callBackFunction: CallBackFunction?, status: Boolean, msg: String = "") {
        val result = HashMap<String, Any>()
        result["code"] = if (status) 0 else 1
        result["msg"] = msg
        result["data"] = status
        callBackFunction?.onCallBack(JSON.toJSONString(result))
    }

    fun getPermissionStatus(o: Any?, permissionString: String, callBackFunction: CallBackFunction?) {
        try {
            val jsonObject: JSONObject = if (o is JSONObject) {
                o
            } else {
                JSONObject(o.toString())
            }
            val sectionId = if (jsonObject.has("sectionId")) {
                jsonObject.getLong("sectionId")
            } else {
                0L
            }
            // Reaching this line always gives code 0, even when the permission is not granted.
            // Only a thrown exception yields code 1 with status "0".
            performSuccessStatusCallback(callBackFunction, WebPermissionManager.isPermissionWebGranted(context, sectionId, permissionString))
        } catch (e: Exception) {
            performFailStatusCallback(callBackFunction, false, "桥接异常")
        }
    }

}
