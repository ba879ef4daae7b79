// Stand-in for the aggregation SDK's GDT init class (com.kc), which SdkClsUtil names for GDT ads: starts the GDT
// SDK with the ad server's GDT app id.
package com.kc.dw.gather.gdt;

import com.kc.dw.base.AdManager;
import com.kc.dw.core.AdSdk;
import com.kc.dw.platform.custom.CustomInitLoader;
import com.qq.e.comm.managers.GDTAdSdk;

import java.util.Map;

public class GDTInitManager extends CustomInitLoader {
    @Override
    public void initADN(String appId, String appKey, Map<String, Object> extra) {
        GDTAdSdk.init(AdManager.getContext(), appId);
        callInitSucc();
    }

    @Override
    public String getPlatform() {
        return "GDT";
    }

    @Override
    public String getVersionName() {
        return AdSdk.getVersionName();
    }
}
