/*
 * Banner loader that turns server ad info into platform delegates for AdLoader. createDelegate
 * asks the custom platform factory for a banner delegate whenever the SDK info names a class, and
 * initializes it against this loader. createOwnAdDelegate copies the self-served ad fields into
 * banner params and builds SDK info for the loader's ad type. It then routes that info through
 * createDelegate and hands the params wrapper to the result when the result is an own-banner
 * adapter. loadAd(String) packs a token into the map form of the base load call.
 */
package com.kc.dw.core.ad.banner;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.kc.dw.ad.banner.BannerAdBuilder;
import com.kc.dw.core.domain.SdkAdInfo;
import com.kc.dw.core.domain.SsdAdInfo;
import com.kc.dw.core.loader.AdDelegate;
import com.kc.dw.core.loader.AdLoader;
import com.kc.dw.core.utils.SdkClsUtil;
import com.kc.dw.base.AdManager;
import com.kc.dw.own.banner.OwnBannerAdapter;
import com.kc.dw.platform.ad_adapter.banner.BannerAdDelegateAdapter;
import com.kc.dw.platform.custom.PlatfromFactory;

import java.util.HashMap;

/**
 * Banner 广告加载器的通用实现
 */
@Keep
public class BannerCommonAdLoader extends AdLoader<BannerAdLoadListener> {
    public static final String TAG = "BannerAdLoader";

    /**
     * Returns null when sdkInfo is null or has an empty class name. It also returns null when
     * building or initializing the delegate throws, because every exception is printed and
     * swallowed, so callers must handle a null delegate.
     */
    @Override
    public AdDelegate createDelegate(SdkAdInfo sdkInfo, SsdAdInfo ssdAdInfo) {
        try {
            if (sdkInfo != null && !TextUtils.isEmpty(sdkInfo.getCls())) {
                AdDelegate delegate = PlatfromFactory.getCustomPlatfrom().bannerLoader(this, sdkInfo, ssdAdInfo);
                // Init runs here, before the return, with this loader as owner and the same SDK
                // info that was passed to the factory.
                delegate.init(this, sdkInfo);
                return delegate;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * ssdAdInfo must not be null, because its getters are called without a check; context is not
     * read here.
     */
    @Override
    public AdDelegate createOwnAdDelegate(Context context, SsdAdInfo ssdAdInfo) {
        // Copies each field of the server ad info into a params object built as an inner instance
        // of a new BannerAdBuilder. Only the app id comes from the global ad config instead, and
        // the trailing .ad reads the builder's ad object as the result.
        BannerAdBuilder adParams = new BannerAdBuilder().new BannerAdParams()
                .setAppId(AdManager.adConfig().appId())
                .setWxAppId(ssdAdInfo.getWx_appid())
                .setScaleType(ssdAdInfo.getScale_type())
                .setEventUrl(ssdAdInfo.getEventUrl())
                .setWinUrl(ssdAdInfo.getWinUrl())
                .setLossUrl(ssdAdInfo.getLossUrl())
                .setActionDesc(ssdAdInfo.getAction_desc())
                .setScheme(ssdAdInfo.getScheme())
                .setDynamicMap(ssdAdInfo.getDynamicMap())
                .setFieldExport(ssdAdInfo.getFieldExport())
                .setAdg(ssdAdInfo.getAdg())
                .setAdp(ssdAdInfo.getAdp())
                .setDefaultCoord(ssdAdInfo.getDefault_coord())
                .setDpSign(ssdAdInfo.getDpsign())
                .setActExt(ssdAdInfo.getAct_ext())
                .setUob(ssdAdInfo.getUob())
                .setDPSIGN(ssdAdInfo.getDPSIGN())
                .setLoadedTime(ssdAdInfo.getLoadedTime())
                .setClickType(ssdAdInfo.getClk_type())
                .setPowerIndex(ssdAdInfo.getPower_index())
                .setPowerIndex2(ssdAdInfo.getPower_index2())
                .setExpireTimestamp(ssdAdInfo.getExpire_timestamp())
                .setEcpm(ssdAdInfo.getEcpm())
                .setDClickData(ssdAdInfo.getDclk())
                .setActType(ssdAdInfo.getAct_type())
                .setAdType(ssdAdInfo.getAd_type())
                .setCBC(ssdAdInfo.getCbc())
                .setNOP(ssdAdInfo.getNop())
                .setS_code(ssdAdInfo.getS_code())
                .setS_ext(ssdAdInfo.getS_ext())
                .setFromId(ssdAdInfo.getFrom_id())
                .setReqId(ssdAdInfo.getReq_id())
                .setDirectMarket(ssdAdInfo.getDirect_market())
                .setPosId(ssdAdInfo.getPid())
                .setPermissionUrl(ssdAdInfo.getApp_permission_url())
                .setPermisssList(ssdAdInfo.getApp_permission())
                .setAppIntroUrl(ssdAdInfo.getApp_intor_url())
                .setCid(ssdAdInfo.getCid())
                .setCat(ssdAdInfo.getCat())
                .setAderId(ssdAdInfo.getAder_id())
                .setImageUrls(ssdAdInfo.getSrcUrls())
                .setInteractionType(ssdAdInfo.getTarget_type())
                .setDUrl(ssdAdInfo.getdUrl())
                .setAppName(ssdAdInfo.getApp_name())
                .setIcon(ssdAdInfo.getIcon())
                .setScore(ssdAdInfo.getScore())
                .setDeveloper(ssdAdInfo.getDeveloper())
                .setAppIntro(ssdAdInfo.getApp_intro())
                .setAppFeature(ssdAdInfo.getApp_feature())
                .setPaymentTypes(ssdAdInfo.getPayment_types())
                .setAppSize(ssdAdInfo.getApp_size())
                .setAppVer(ssdAdInfo.getApp_ver())
                .setAppPrivacy(ssdAdInfo.getApp_privacy())
                .setPrivacyAgreement(ssdAdInfo.getPrivacy_agreement())
                .setPackageName(ssdAdInfo.getPackage_name())
                .setDeepLink(ssdAdInfo.getDeep_link())
                .setWx_username(ssdAdInfo.getWx_username())
                .setWx_path(ssdAdInfo.getWx_path())
                .setWxStart(ssdAdInfo.getWx_start())
                .setWxSuccess(ssdAdInfo.getWx_succ())
                .setWxFail(ssdAdInfo.getWx_fail())
                .setMonitorUrl(ssdAdInfo.getMonitorUrl())
                .setResponUrl(ssdAdInfo.getResponUrl())
                .setClickUrl(ssdAdInfo.getClickUrl())
                .setDn_start(ssdAdInfo.getDn_start())
                .setDn_succ(ssdAdInfo.getDn_succ())
                .setDn_inst_start(ssdAdInfo.getDn_inst_start())
                .setDn_inst_succ(ssdAdInfo.getDn_inst_succ())
                .setDn_active(ssdAdInfo.getDn_active())
                .setDp_start(ssdAdInfo.getDp_start())
                .setDp_fail(ssdAdInfo.getDp_fail())
                .setDp_succ(ssdAdInfo.getDp_succ())
                .setClickid(ssdAdInfo.getClickid())
                .setFromLogo(ssdAdInfo.getFrom_logo())
                .setAdPatternType(ssdAdInfo.getCreative_type())
                .setErrorUrl(ssdAdInfo.getErrorUrl())
                .ad;

        // The wrapper is created before the delegate exists, but it is initialized and attached
        // below only when the delegate is an OwnBannerAdapter.
        BannerAdDelegateAdapter adWrapper = new BannerAdDelegateAdapter(this, adParams);
        SdkAdInfo sdkInfo = new SdkAdInfo();
        // Fills the SDK class info for this loader's ad type; createDelegate returns null unless
        // this leaves a non-empty class name.
        SdkClsUtil.handleOwnSdkCls(sdkInfo, getAdType());
        // The own ad carries an empty SDK name, plus the event URL read back from the params and
        // the server's append info.
        sdkInfo.setSdk("");
        sdkInfo.setEventUrl(adParams.getEventUrl());
        sdkInfo.setAppendInfo(ssdAdInfo.getAppendInfo());

        AdDelegate ownAdDelegate = createDelegate(sdkInfo, ssdAdInfo);
        // For any other delegate type, including null, the wrapper is left unused and the delegate
        // is returned unchanged.
        if (ownAdDelegate instanceof OwnBannerAdapter) {
            OwnBannerAdapter ownFullScreenAdapter = (OwnBannerAdapter) ownAdDelegate;
            adWrapper.init(this, sdkInfo);
            ownFullScreenAdapter.setQzxAdDelegate(adWrapper);
        }
        return ownAdDelegate;
    }


    /**
     * Puts the token under the key KEY_TOKEN in a new map and passes it to the base map-based
     * loadAd; a null token is stored unchanged.
     */
    public void loadAd(String token) {
        HashMap<String, Object> map1 = new HashMap<>();
        map1.put("KEY_TOKEN", token);
        super.loadAd(map1);
    }

}
