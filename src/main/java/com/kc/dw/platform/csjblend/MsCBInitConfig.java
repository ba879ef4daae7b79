/*
 * Initializes the ad SDK when the mediation layer asks for it. initializeADN builds an SsdAdConfig
 * from the app ID in the mediation config plus static switches, runs AdSdk.init and reports
 * success. The switches and controller are static and shared by every instance, so the setters
 * take effect only if called before initializeADN runs.
 */
package com.kc.dw.platform.csjblend;

import android.content.Context;

import androidx.annotation.Keep;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.kc.dw.core.AdSdk;
import com.kc.dw.core.SsdAdConfig;
import com.kc.dw.core.utils.LogUtil;

import java.util.Map;

/**
 * 穿山甲聚合广告：ADN 初始化时需要用到的自定义 Adapter 类
 * 首次加载广告之前，需要调用 AdSdk 的初始化方法，MsCBInitConfig 自定义 Adapter 类提供 SDK 初始化所需的参数信息，作为初始化方法的参数来完成初始化。
 */
@Keep
public class MsCBInitConfig extends MediationCustomInitLoader {

    public static final String TAG = "MsCBInitConfig";
    /**
     * Optional. While null, the builder is given no controller and keeps its own default.
     */
    public static SsdAdConfig.CustomController customController;
	public static boolean enableBootId = true;
	public static boolean enableInstallBroadcast = true;
    public static boolean enableOaid = true;
    public static boolean enablePersonalRecommend = true;

    public static void setCustomController(SsdAdConfig.CustomController customController) {
	MsCBInitConfig.customController = customController;
    }

    public static void setEnableBootId(boolean enable) {
	enableBootId = enable;
	}
	
    public static void setEnableInstallBroadcast(boolean enable) {
	enableInstallBroadcast = enable;
	}

    public static void setEnableOaid(boolean enable) {
	enableOaid = enable;
    }

    public static void setEnablePersonalRecommend(boolean enable) {
	enablePersonalRecommend = enable;
	}

	
    @Override
    public String getNetworkSdkVersion() {//返回对应 SDK 的版本号
	// Reports the ad SDK's own version name, not the adapter's.
	return AdSdk.getVersionName();
    }

    @Override
    public void initializeADN(Context context,
							  MediationCustomInitConfig customInitConfig,
							  Map<String, Object> map) {
	SsdAdConfig.Builder builder = new SsdAdConfig.Builder()
	    .appId(customInitConfig.getAppId()) // 设置应用 ID
	    .enableOaid(enableOaid)  //可选，开启匿名OAID，默认true
		.enableInstallBroadcast(enableInstallBroadcast) // 可选，安装应用是否发送广播，默认 true
		.enableSdkPersonalRecommend(enablePersonalRecommend) //可选，开启个性化推荐广告，默认true
		.enableBootId(enableBootId) //可选，开启 BootId，默认为true
		.enableDebug(true) // 可选，设置是否开启调试模式
		.downloadConfirm(1);  //可选，设置ssd渠道包应用下载二次确认弹窗

	if (customController != null) {
	    builder.customController(customController);
	}
	// 初始化 SDK
	AdSdk.init(context, builder.build());
	// Success is reported as soon as AdSdk.init returns. If init throws, this line is skipped and
	// the exception reaches the caller.
	callInitSuccess();
    LogUtil.getTag(TAG);
    }
}
