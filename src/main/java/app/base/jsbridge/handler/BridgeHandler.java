package app.base.jsbridge.handler;

import android.content.Context;

import app.core.api.MethodResult;
import app.core.api.meta.Subscriber;

import b.e0.jsbridge.JsBridgeConstants;
import b.e0.jsbridge.dispatch.BridgeHostCallback;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.message.ResponseMessage;

/**
 * A bridge that takes the raw params string and answers the page itself through the callback.
 */
public abstract class BridgeHandler implements Subscriber<String>, InitSubscriber {
    protected Context context;
    protected BridgeHostCallback host;
    protected BridgeWebView webView;

    @Override
    public void init(Context context, BridgeHostCallback host) {
        this.context = context;
        this.host = host;
    }

    public void setWebView(BridgeWebView webView) {
        this.webView = webView;
    }

    public abstract void onCall(String params, CallBackFunction function);

    /**
     * The answer of a call that went well: code 0.
     */
    public String okResult() {
        return JsBridgeConstants.gson.toJson(new ResponseMessage<>());
    }

    /**
     * The answer of a call that failed: its code, message and data.
     */
    public String buildErrorResult(int code, String msg, Object data) {
        ResponseMessage<Object> message = new ResponseMessage<>();
        message.setCode(code);
        message.setMsg(msg);
        message.setData(data);
        return JsBridgeConstants.gson.toJson(message);
    }

    @Override
    public void onCall(String param, MethodResult result) {
        onCall(param, result::success);
    }
}
