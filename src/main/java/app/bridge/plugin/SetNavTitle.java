/*
 * Sets the native navigation bar title from a page's request: the bean is parsed, the host's
 * IAppNavHandler is looked up, and a non-empty title is applied.
 */
package app.bridge.plugin;

import android.text.TextUtils;

import app.device.json.AdJsonUtil;
import app.base.jsbridge.handler.BridgeHandler;
import app.core.jsbridge.handler.IAppNavHandler;
import sdk.annotation.JsBridgeClass;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import com.obdatix.biz.jsbridge.bean.NativeTitleBean;

@JsBridgeClass(name = "setNavTitle")
public class SetNavTitle extends BridgeHandler {

    @Override
    public void onCall(String data, CallBackFunction callBackFunction) {
        applyNavTitle(data, callBackFunction);
    }

    private void applyNavTitle(String data, CallBackFunction callBackFunction) {
        try {
            // Any exception, whether from parsing or from applying the title, answers -1 with one
            // fixed message rather than the exception's text.
            NativeTitleBean nativeTitle = AdJsonUtil.gsonToBean(data, NativeTitleBean.class);
            IAppNavHandler handler = getIAppNavHandler();
            if (handler != null) {
                String title = nativeTitle.getTitle();
                // An empty or missing title is refused with -1, and the current title is left
                // unchanged.
                if (!TextUtils.isEmpty(title)) {
                    handler.setNavTitle(title);
                    callBackFunction.onCallBack(okResult());
                } else {
                    callBackFunction.onCallBack(result(-1, "title为空", null));
                }
            } else {
                callBackFunction.onCallBack(result(-1, "原生导航栏相关操作未实现", null));
            }
        } catch (Exception e) {
            callBackFunction.onCallBack(result(-1, "参数解析异常", null));
        }
    }
}
