/*
 * Shows or hides the native navigation bar at a page's request through the host's IAppNavHandler,
 * answering code 1 when no handler is available or the request fails.
 */
package app.bridge.plugin;

import app.device.json.AdJsonUtil;
import app.base.jsbridge.handler.BridgeHandler;
import app.core.jsbridge.handler.IAppNavHandler;
import sdk.annotation.JsBridgeClass;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import com.obdatix.biz.jsbridge.bean.DisplayHeadBean;

@JsBridgeClass(name = "displayAppHead")
public class DisplayAppHead extends BridgeHandler {

    @Override
    public void onCall(String data, CallBackFunction callBackFunction) {
        try {
            // The handler is checked before the data is parsed, so a missing handler answers code
            // 1 whatever the payload; any exception from parsing or applying also answers 1,
            // carrying its message.
            IAppNavHandler handler = getIAppNavHandler();
            if (handler != null) {
                DisplayHeadBean displayHeadBean = AdJsonUtil.gsonToBean(data, DisplayHeadBean.class);
                handler.setAppNavVisible(displayHeadBean.isShow());
                callBackFunction.onCallBack(okResult());
            } else {
                callBackFunction.onCallBack(result(1, "原生导航栏相关操作未实现", null));
            }
        } catch (Exception e) {
            callBackFunction.onCallBack(result(1, e.getMessage(), null));
        }
    }
}
