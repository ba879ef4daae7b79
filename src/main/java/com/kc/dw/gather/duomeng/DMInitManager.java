/*
 * Initializes the DMAdSdk singleton with the application context from AdManager and a config whose
 * permission callbacks defer to the host app's customController when one is set, and otherwise
 * fall back to the default PermissionConfig behaviour. Success is signalled through callInitSucc
 * only after init returns without throwing. Any Throwable is printed and swallowed, so neither
 * success nor failure is reported in that case. The appid, gdtAppId and extras arguments are not
 * read, and getVersionName takes its value from AdSdk.
 */
package com.kc.dw.gather.duomeng;

import android.location.Location;

import androidx.annotation.Keep;

import com.domob.sdk.common.config.DMConfig;
import com.domob.sdk.common.config.PermissionConfig;
import com.domob.sdk.platform.DMAdSdk;
import com.kc.dw.base.AdManager;
import com.kc.dw.core.AdSdk;
import com.kc.dw.platform.custom.CustomInitLoader;

import java.util.Map;

/**
 * 多盟 SDK壳
 *
 */
@Keep
public class DMInitManager extends CustomInitLoader {

    @Override
    public void initADN(String appid, String gdtAppId, Map<String, Object> extras) {
        try {
            // Debug mode is switched off. Every override below calls
            // AdManager.adConfig().customController() again on each query instead of caching it,
            // so each answer reflects whatever controller the config holds at that moment.
            DMAdSdk.getInstance().init(AdManager.getContext(), new DMConfig()
                    .debug(false)
                    .setPermission(new PermissionConfig() {

                        /**
                         * @return 获取Android id
                         */
                        @Override
                        public String getAndroidId() {
                            // With a controller present, its Android id wins. Without one, the
                            // PermissionConfig default is used.
                            if (AdManager.adConfig().customController() != null) {
                                return AdManager.adConfig().customController().getAndroidId();
                            }
                            return super.getAndroidId();
                        }

                        /**
                         * @return 获取OAID
                         */
                        public String getOAID() {
                            // The OAID comes from AdSdk's locally held value, with no controller
                            // check.
                            return AdSdk.getLocalOaid();
                        }

                        /**
                         * @return 获取位置信息
                         */
                        @Override
                        public Location getLocation() {
                            if (AdManager.adConfig().customController() != null) {
                                return AdManager.adConfig().customController().getLocation();
                            }
                            return super.getLocation();
                        }

                        /**
                         * @return 获取手机唯一识别码
                         */
                        @Override
                        public String getImei() {

                            // IMEI is always left to the default PermissionConfig behaviour, and
                            // the controller is never consulted for it.
                            return super.getImei();
                        }

                        /**
                         * @return 是否可以获取 AndroidId
                         */
                        @Override
                        public boolean isCanGetAndroidId() {
                            // The controller's method is named isCanUseAndroidId and maps onto the
                            // SDK's isCanGetAndroidId.
                            if (AdManager.adConfig().customController() != null) {
                                return AdManager.adConfig().customController().isCanUseAndroidId();
                            }
                            return super.isCanGetAndroidId();
                        }

                        /**
                         * @return 是否可以获取OAID
                         */
                        public boolean isCanGetOAID() {

                            // Returns false unconditionally, independent of the controller and of
                            // the value getOAID supplies.
                            return false;
                        }

                        /**
                         * @return 是否可以 GPS 获取位置信息
                         */
                        @Override
                        public boolean isCanGetLocation() {
                            if (AdManager.adConfig().customController() != null) {
                                return AdManager.adConfig().customController().isCanUseLocation();
                            }
                            return super.isCanGetLocation();
                        }

                        /**
                         * @return 是否可以获取手机状态
                         */
                        @Override
                        public boolean isCanGetPhoneState() {
                            if (AdManager.adConfig().customController() != null) {
                                return AdManager.adConfig().customController().isCanUsePhoneState();
                            }
                            return super.isCanGetPhoneState();
                        }

                        /**
                         * @return 是否可以使用存储权限
                         */
                        @Override
                        public boolean isCanUseStorage() {
                            if (AdManager.adConfig().customController() != null) {
                                // Storage permission maps to the controller's
                                // canUseStoragePermission.
                                return AdManager.adConfig().customController().canUseStoragePermission();
                            }
                            return super.isCanUseStorage();
                        }

                        /**
                         * @return 是否可以读取应用列表信息
                         */
                        @Override
                        public boolean isCanGetAppList() {
                            if (AdManager.adConfig().customController() != null) {
                                // App-list access maps to the controller's
                                // canReadInstalledPackages.
                                return AdManager.adConfig().customController().canReadInstalledPackages();
                            }
                            return super.isCanGetAppList();
                        }

                        /**
                         * @return 是否可以展示个性化广告
                         */
                        public boolean isUsePersonalRecommend() {
                            // Personalised ads follow the ad config flag directly, with no
                            // customController check and no fallback.
                            return AdManager.adConfig().getCanUseSdkPersonalRecommend();
                        }
                    }));
            // Reached only if init completed without an exception, and reports success through the
            // inherited callInitSucc.
            callInitSucc();
        } catch (Throwable e) {
            // Errors are only printed. No failure callback is made, so the caller receives no init
            // result at all.
            e.printStackTrace();
        }
    }

    @Override
    public String getPlatform() {
        return "";
    }

    @Override
    public String getVersionName() {
        // The version string is delegated to AdSdk rather than read from DMAdSdk here.
        return AdSdk.getDuoMengVersionName();
    }
}
