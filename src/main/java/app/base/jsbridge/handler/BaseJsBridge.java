/*
 * Parses the page's JSON message and routes its method name and params to the three-argument
 * onCall. The remaining helpers are aliases that build answer strings through result,
 * successResult and the shared Gson.
 */
package app.base.jsbridge.handler;

import b.e0.jsbridge.JsBridgeConstants;

import com.github.lzyzsd.jsbridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A bridge with several methods: the page sends {"method": name, "params": {...}}, and the call goes
 * to onCall(method, params, function), params as a JSONObject.
 */
public abstract class BaseJsBridge extends BridgeHandler implements JsBridgeApi {

    public abstract void onCall(String method, Object params, CallBackFunction function);

    @Override
    public void onCall(String params, CallBackFunction function) {
        try {
            JSONObject call = new JSONObject(params);
            // A missing method key arrives as an empty string and missing params as null; params
            // can be any JSON value, not only an object.
            onCall(call.optString("method"), call.opt("params"), function);
        } catch (JSONException e) {
            // Malformed JSON answers the page with code -1 and never reaches the subclass.
            function.onCallBack(result(-1, "参数解析异常", null));
        }
    }

    public String GsonString(Object object) {
        return JsBridgeConstants.gson.toJson(object);
    }

    public String errorResult(int code, String msg, Object data) {
        return result(code, msg, data);
    }

    public String buildMessage(int code, String msg, Object data) {
        return result(code, msg, data);
    }

    public String buildDataMessage(Object data) {
        return successResult(data);
    }
}
