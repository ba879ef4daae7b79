// Stand-in for the aggregation SDK's CSJ init class (com.kc), which SdkClsUtil names for CSJ ads: starts the CSJ
// SDK with the ad server's CSJ app id.
package com.kc.dw.gather.csj;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kc.dw.base.AdManager;
import com.kc.dw.core.AdSdk;
import com.kc.dw.platform.custom.CustomInitLoader;

import java.util.Map;

public class CSJInitManager extends CustomInitLoader {
    @Override
    public void initADN(String appId, String appKey, Map<String, Object> extra) {
        TTAdSdk.init(AdManager.getContext(), new TTAdConfig.Builder().appId(appId).build());
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                callInitSucc();
            }

            @Override
            public void fail(int code, String msg) {
                callInitFail();
            }
        });
    }

    @Override
    public String getPlatform() {
        return "CSJ";
    }

    @Override
    public String getVersionName() {
        return AdSdk.getVersionName();
    }
}
