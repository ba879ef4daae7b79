/*
 * Initializes the Mercury SDK for ToBid from the appid and appkey in the custom_info JSON, calling
 * MercuryAD.initSDK at most once per process through the MercuryCusManager flag. It reports
 * success or failure back to ToBid and also supplies the SDK version; the privacy change
 * notification does nothing.
 */
package com.solraren.sdk.tobid;

import android.content.Context;

import com.solraren.sdk.basic.util.BYLog;
import com.solraren.sdk.basic.util.BYStringUtil;
import com.solraren.sdk.cus.MercuryCusManager;
import com.mercury.sdk.core.config.MercuryAD;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.custom.WMCustomAdapterProxy;

import java.util.Map;

import org.json.JSONObject;

public class TBMercuryInit extends WMCustomAdapterProxy {

    /**
     * 初始化广告平台
     *
     * @param context   Android Context 上下文
     * @param extraInfo 初始化参数，其中 custom_info 为包含 appid、appkey 的 JSON 字符串
     */
    @Override
    public void initializeADN(Context context, Map<String, Object> extraInfo) {
        try {
            String appCustomInfo = (String)extraInfo.get("custom_info");
            BYLog.dev("[Mercury_ADN]  appCustomInfo received");
            // Malformed JSON or a non-String custom_info throws here, and the catch reports it
            // with the ERROR_AD_ADAPTER_LOAD code and the exception message.
            JSONObject customInfo = new JSONObject(appCustomInfo);
            String appId = customInfo.optString("appid");
            String key = customInfo.optString("appkey");
            // optString returns an empty string for a missing key, so a missing appid or appkey
            // leads to callInitFail with code 9001.
            if (!BYStringUtil.isEmpty(appId) && !BYStringUtil.isEmpty(key)) {
                // A repeat call with valid parameters skips initSDK but still reports init
                // success.
                if (!MercuryCusManager.getInstance().sdkInitialized) {
                    BYLog.d("[Mercury_ADN] TBMercuryInit init start");
                    MercuryAD.initSDK(context, appId, key);
                    MercuryCusManager.getInstance().sdkInitialized = true;
                }
                BYLog.d("[Mercury_ADN] TBMercuryInit init success");
                callInitSuccess();
            } else {
                String errorMsg = "[Mercury_ADN] 必要媒体参数信息为空";
                BYLog.d(errorMsg);
                callInitFail(9001, errorMsg);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            callInitFail(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage());
        }
    }

    /**
     * 获取广告平台SDK的版本号
     */
    @Override
    public String getNetworkSdkVersion() {
        return MercuryAD.getVersion();
    }

    /**
     * 隐私设置修改后通知给三方广告平台
     */
    @Override
    public void notifyPrivacyStatusChange() {
    }

    /**
     * 该广告平台适配器基于哪个版本的基础适配器开发
     */
    @Override
    public int baseOnToBidCustomAdapterVersion() {
        return 2;
    }

}
