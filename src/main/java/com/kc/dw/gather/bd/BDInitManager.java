/*
 * Initialises the Baidu Mobads SDK as a custom network loader. It maps the host's ad config onto
 * the Mobads privacy and permission switches, builds a BDAdConfig with the app id and a download
 * dialog setting, starts it, and then reports success through callInitSucc. Any throwable during
 * setup is printed and swallowed, so callInitSucc is not reached and no failure is reported from
 * this method. getPlatform and getVersionName identify the network to the caller.
 */
package com.kc.dw.gather.bd;

import androidx.annotation.Keep;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.kc.dw.base.AdManager;
import com.kc.dw.core.AdSdk;
import com.kc.dw.core.SsdAdConfig;
import com.kc.dw.core.utils.LogUtil;
import com.kc.dw.platform.custom.CustomInitLoader;

import java.util.Map;

@Keep
public class BDInitManager extends CustomInitLoader {

    public static final String TAG = "BDInitManager";

    @Override
    public void initADN(String appId, String sdkKey, Map<String, Object> extra) {
        try {
            LogUtil.d(TAG, "bd init---------------");
            // Personal ads are limited exactly when the config disallows personalised
            // recommendation.
            if (AdManager.adConfig().getCanUseSdkPersonalRecommend()) {
                MobadsPermissionSettings.setLimitPersonalAds(false);
            } else {
                MobadsPermissionSettings.setLimitPersonalAds(true);
            }

            // This inner try keeps a failure while reading the controller from stopping init; any
            // switches not yet set are simply skipped.
            try {
                SsdAdConfig.CustomController customController = AdManager.adConfig().customController();
                if (customController != null) {
                    MobadsPermissionSettings.setPermissionReadDeviceID(customController.isCanUsePhoneState());
                    MobadsPermissionSettings.setPermissionLocation(customController.isCanUseLocation());
                    MobadsPermissionSettings.setPermissionStorage(customController.canUseStoragePermission());
                    MobadsPermissionSettings.setPermissionAppList(customController.canReadInstalledPackages());
                } else {
                    // With no controller, all four permission switches are granted.
                    MobadsPermissionSettings.setPermissionReadDeviceID(true);
                    MobadsPermissionSettings.setPermissionLocation(true);
                    MobadsPermissionSettings.setPermissionStorage(true);
                    MobadsPermissionSettings.setPermissionAppList(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            BDDialogParams dialogParams = new BDDialogParams.Builder()
                    .setDlDialogType(0)
                    .setDlDialogAnimStyle(0)
                    .build();
            BDAdConfig.Builder builder = new BDAdConfig.Builder()
                    .setAppsid(appId)
                    .setDialogParams(dialogParams);
            try {
                // Only when install broadcasts are disabled are the two extra params set to
                // "false"; otherwise nothing is added, and a failure here is swallowed so the
                // build still runs.
                if (!AdManager.adConfig().enableInstallBroadcast()) {
                    builder.putExtraParam("pk_change_rc", "false").putExtraParam("mi market rc", "false");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The builder is built on AdManager's context, and init() must return without throwing
            // before success is reported.
            BDAdConfig bdAdConfig = builder.build(AdManager.getContext());
            bdAdConfig.init();
            callInitSucc();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getPlatform() {
        return "BAIDU";
    }

    @Override
    public String getVersionName() {
        // The version string comes from AdSdk, not from a Mobads call made here.
        return AdSdk.getBDVersionName();
    }
}
