/*
 * Lets a web page switch the status bar between dark and light immersive styles: onCall reads the
 * isDark flag, applies it to the hosting Activity, notifies the optional listener, then replies
 * ok.
 */
package app.bridge.plugin;

import android.app.Activity;

import app.device.ImmersiveUtil;
import app.base.jsbridge.handler.BridgeHandler;
import sdk.annotation.JsBridgeClass;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

@JsBridgeClass(name = "ChangeStatusBarStyle")
public class ChangeStatusBarStyle extends BridgeHandler {
    public StatusBarStyleListener statusBarListener;

    @Override
    public void onCall(String data, CallBackFunction callBackFunction) {
        // For any context that is not an Activity nothing is restyled, but the page still gets the
        // ok reply.
        if (context instanceof Activity) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                Object isDark = jsonObject.opt("isDark");
                // Only a JSON true counts as dark; a missing key, a string "true" or any other
                // value gives the light style.
                ImmersiveUtil.setImmersedMode((Activity) context, Boolean.TRUE.equals(isDark));
                if (statusBarListener != null) {
                    statusBarListener.onStatusBarStyleChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        callBackFunction.onCallBack(okResult());
    }

    public void setStatusBarListener(StatusBarStyleListener listener) {
        this.statusBarListener = listener;
    }

    public interface StatusBarStyleListener {
        void onStatusBarStyleChanged();
    }
}
