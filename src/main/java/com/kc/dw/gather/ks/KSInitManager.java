/*
 * Initialises KsAdSDK for the "KS" platform. It applies the personal-recommendation setting and
 * builds an SdkConfig with userID as the app id, notification and debug flags from
 * AdManager.adConfig(), and a KsCustomController for privacy and device data. Each controller
 * override except getOaid asks AdManager.adConfig().customController() when it is non-null and
 * otherwise falls back to the SDK default. init and start run in separate try blocks, and
 * callInitSucc is reported whether or not either of them threw.
 */
package com.kc.dw.gather.ks;

import android.location.Location;

import androidx.annotation.Keep;

import com.kc.dw.base.AdManager;
import com.kc.dw.core.AdSdk;
import com.kc.dw.platform.custom.CustomInitLoader;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsCustomController;
import com.kwad.sdk.api.SdkConfig;

import java.util.Map;

@Keep
public class KSInitManager extends CustomInitLoader {

    @Override
    public void initADN(String userID, String appKey, Map<String, Object> extra) {
        // Personal recommendation is set before init, from the same ad config that feeds the
        // builder.
        KsAdSDK.setPersonalRecommend(AdManager.adConfig().getCanUseSdkPersonalRecommend());
        SdkConfig.Builder builder = new SdkConfig.Builder();
        // Each builder setting reads AdManager.adConfig() at the moment initADN runs.
        builder.appId(userID)
                .showNotification(AdManager.adConfig().enableNotify())
                .customController(new KsCustomController() {
                    // Not guarded by customController: the OAID always comes from
                    // AdSdk.getLocalOaid().
                    public String getOaid() {
                        return AdSdk.getLocalOaid();
                    }

                    @Override
                    public boolean canReadInstalledPackages() {
                        // The controller is looked up again on every call rather than captured at
                        // init, so the answer follows whatever adConfig returns at query time.
                        if (AdManager.adConfig().customController()!=null){
                            return AdManager.adConfig().customController().canReadInstalledPackages();
                        }
                        return super.canReadInstalledPackages();
                    }

                    @Override
                    public boolean canUseMacAddress() {
                        if (AdManager.adConfig().customController()!=null){
                            return AdManager.adConfig().customController().canUseMacAddress();
                        }
                        return super.canUseMacAddress();
                    }

                    @Override
                    public boolean canUseNetworkState() {
                        if (AdManager.adConfig().customController()!=null){
                            return AdManager.adConfig().customController().canUseNetworkState();
                        }
                        return super.canUseNetworkState();
                    }

                    @Override
                    public boolean canReadLocation() {
                        if (AdManager.adConfig().customController()!=null){
                            // Location and phone-state checks map to isCanUseLocation and
                            // isCanUsePhoneState, and getImei below maps to getDevImei.
                            return AdManager.adConfig().customController().isCanUseLocation();
                        }
                        return super.canReadLocation();
                    }

                    @Override
                    public boolean canUsePhoneState() {
                        if (AdManager.adConfig().customController()!=null){
                            return AdManager.adConfig().customController().isCanUsePhoneState();
                        }
                        return super.canUsePhoneState();
                    }

                    @Override
                    public boolean canUseStoragePermission() {
                        if (AdManager.adConfig().customController()!=null){
                            return AdManager.adConfig().customController().canUseStoragePermission();
                        }
                        return super.canUseStoragePermission();
                    }

                    @Override
                    public String getMacAddress() {
                        if (AdManager.adConfig().customController()!=null){
                            return AdManager.adConfig().customController().getMacAddress();
                        }
                        return super.getMacAddress();
                    }

                    @Override
                    public String getImei() {
                        if (AdManager.adConfig().customController()!=null){
                            return AdManager.adConfig().customController().getDevImei();
                        }
                        return super.getImei();
                    }

                    @Override
                    public Location getLocation() {
                        if (AdManager.adConfig().customController()!=null){
                            return AdManager.adConfig().customController().getLocation();
                        }
                        return super.getLocation();
                    }

                    @Override
                    public String getAndroidId() {
                        if (AdManager.adConfig().customController()!=null){
                            return AdManager.adConfig().customController().getAndroidId();
                        }
                        return super.getAndroidId();
                    }
                })
                .debug(AdManager.adConfig().enableDebug());
        // init catches Exception only, so an Error from it propagates out of initADN, while start
        // below catches any Throwable.
        try {
            KsAdSDK.init(AdManager.getContext(), builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            KsAdSDK.start();
        }catch (Throwable e){
            e.printStackTrace();
        }
        // Reached even when init or start failed, so success is reported without checking either
        // outcome.
        callInitSucc();
    }

    @Override
    public String getPlatform() {
        return "KS";
    }

    @Override
    public String getVersionName() {
        // The version reported for this platform comes from AdSdk rather than from KsAdSDK.
        return AdSdk.getKSVersionName();
    }

}
