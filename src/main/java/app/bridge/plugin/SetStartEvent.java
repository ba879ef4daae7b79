/*
 * Records a page's start-of-click tracking event. The static setStartEvent parses an EventEntity,
 * updates the shared content id, caches the event with the page-trace manager and sets it as the
 * builder's start position. It then replies with a serialized ResponseMessage; being static, it
 * can also be called directly with any callback.
 */
package app.bridge.plugin;

import android.text.TextUtils;

import app.device.json.AdJsonUtil;
import app.base.jsbridge.handler.BridgeHandler;
import sdk.annotation.JsBridgeClass;
import app.lib.tracker.DebugConfigHolder;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import com.alibaba.fastjson.JSON;
import com.obdatix.jsbridge.message.ResponseMessage;
import com.quanovan.bridge_annotation.enums.JsBridgeLifecycle;
import com.quanovan.qtracker.entity.EventEntity;

@JsBridgeClass(name = "setStartEvent", lifecycle = JsBridgeLifecycle.HOST)
public class SetStartEvent extends BridgeHandler {


    @Override
    public void onCall(String data, CallBackFunction callBackFunction) {
        setStartEvent(data, callBackFunction);
    }

    /**
     * 设置开始点击事件
     */
    public static void setStartEvent(String jsonData, CallBackFunction callBackFunction) {
        // Its message stays unset when the parse yields null, and the reply is this object as JSON
        // rather than okResult.
        ResponseMessage responseMessage = new ResponseMessage();
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                EventEntity eventEntity = JSON.parseObject(jsonData, EventEntity.class);
                if (eventEntity != null) {
                    // A content id of 0 keeps the previous global OVERALL_CONTENTID, so only
                    // events carrying an id overwrite it.
                    if (eventEntity.contentId != 0L) {
                        EventEntity.OVERALL_CONTENTID = eventEntity.contentId;
                    }
                    DebugConfigHolder
                            .getPageTraceManager()
                            .cacheClickEvent(eventEntity);
                    DebugConfigHolder
                            .getInstance()
                            .getBuilder()
                            .setStartPosition(eventEntity);

                    responseMessage.setMsg("操作成功");
                }
            } catch (Exception e) {
                // A failure in parsing or tracking is printed and answered as failure, but steps
                // already done, such as the id update, stay in effect.
                e.printStackTrace();
                responseMessage.setMsg("操作失败");
            }

        } else {
            responseMessage.setMsg("操作失败");
        }

        callBackFunction.onCallBack(AdJsonUtil.gsonString(responseMessage));
    }
}
