/*
 * Handles a page's request to close. An installed CloseCallback takes over the whole call, reply
 * included; otherwise the hosting Activity is finished and ok is returned.
 */
package app.bridge.plugin;

import android.app.Activity;

import app.base.jsbridge.handler.BridgeHandler;
import sdk.annotation.JsBridgeClass;
import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * 关闭网页
 */
@JsBridgeClass(name = "closeWebView")
public class CloseWebView extends BridgeHandler {

    public CloseCallback closeCallback;
    @Override
    public void onCall(String data, CallBackFunction callBackFunction) {
        // When a callback is set, this handler neither finishes the Activity nor replies, so the
        // callback must answer callBackFunction itself.
        if (closeCallback != null) {
            closeCallback.onCallBack(data, callBackFunction);
        } else {
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
            callBackFunction.onCallBack(okResult());
        }
    }

    public void setCallback(CloseCallback callback) {
        this.closeCallback = callback;
    }

    public interface CloseCallback {
        void onCallBack(String data, CallBackFunction callBackFunction);
    }
}
