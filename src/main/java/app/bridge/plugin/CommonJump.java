/*
 * Turns a page's jump request into native navigation. The JSON becomes a BaseJumpEntity, and any
 * control entry is stripped from its param list and kept aside. JumpUtil then performs the jump,
 * and its callback reports the outcome to the page. Once the jump finishes, the kept entry may
 * name an activity-stack index, which is removed after a short delay.
 */
package app.bridge.plugin;

import android.text.TextUtils;

import app.device.ThreadUtils2;
import b.e0.jsbridge.JsBridgeConstants;
import app.base.jsbridge.handler.BridgeHandler;
import app.jump.ActivityStack;
import app.jump.JumpUtil;
import sdk.annotation.JsBridgeClass;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdatix.lib.qtsrouterapi.route.entity.BaseJumpEntity;
import com.obdatix.lib.qtsrouterapi.route.entity.JumpParamEntity;

import java.util.List;

/**
 * 通用跳转
 */
@JsBridgeClass(name = "commonJump")
public class CommonJump extends BridgeHandler {

    @Override
    public void onCall(String data, CallBackFunction callBackFunction) {
        performJump(data, callBackFunction);

    }

    private void performJump(String data, final CallBackFunction callBackFunction) {
        BaseJumpEntity baseJumpEntity = JsBridgeConstants.gson.fromJson(data, BaseJumpEntity.class);
        // Collects the value of every control entry removed below; it stays empty when param has
        // none, which skips the removal step in onFinish.
        final StringBuilder removeIndexJson = new StringBuilder();
        if (!TextUtils.isEmpty(baseJumpEntity.param)) {
            List<JumpParamEntity> jumpParamEntities = null;
            try {
                jumpParamEntities = new Gson().fromJson(baseJumpEntity.param, new TypeToken<List<JumpParamEntity>>() {
                }.getType());
            } catch (Exception ignored) {
            }
            // A param that fails to parse leaves the list null, so param is sent unchanged; a
            // non-empty list is re-serialized even when nothing was removed.
            if (jumpParamEntities != null && !jumpParamEntities.isEmpty()) {
                // Entries keyed "__jp__ctr__" are dropped from what the target page receives, and
                // their values are appended to removeIndexJson.
                jumpParamEntities.removeIf(jumpParamEntity -> {
                    boolean containResult = "__jp__ctr__".equals(jumpParamEntity.key);
                    if (containResult) {
                        removeIndexJson.append(jumpParamEntity.value);
                    }
                    return containResult;
                });
                baseJumpEntity.param = JSON.toJSONString(jumpParamEntities);
            }
        }
        JumpUtil.jump(context, baseJumpEntity, new JumpUtil.JumpCallback() {
            @Override
            public void onFinish() {
                if (!TextUtils.isEmpty(removeIndexJson)) {
                    JSONObject jsonObject = JSON.parseObject(removeIndexJson.toString());
                    final Object removeIndexValue = jsonObject.get("removeIndex");
                    // Only an integer removeIndex triggers a removal, e.g. {"removeIndex":2}.
                    if (removeIndexValue instanceof Integer) {
                        ThreadUtils2.INSTANCE.uiDelay(300, new Runnable() {
                            @Override
                            public void run() {
                                // Runs 300 ms later on the UI thread and needs more than index+1
                                // entries: with index 2, a stack of 4 loses its entry at index 2,
                                // while a stack of 3 is left alone.
                                if (ActivityStack.getInstance().getRoutesStackSize() > (int) removeIndexValue + 1) {
                                    ActivityStack.getInstance().removeIndex((Integer) removeIndexValue);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailed(int i) {
                // Failure code -2 is reported to the page as 301 and every other failure as -1;
                // onFinish itself sends no reply.
                if (i == -2) {
                    callBackFunction.onCallBack(result(301, "未找到jumpKey对应的落地页", null));
                } else {
                    callBackFunction.onCallBack(result(-1, "跳转失败", null));
                }
            }

            @Override
            public void onSuccess() {
                callBackFunction.onCallBack(result(0, "跳转成功", null));
            }


        }, -1, null);

    }

}
