/*
 * Loads draw ads through the generic AdLoader by supplying a delegate for each ad source.
 * createDelegate asks the custom platform factory for a draw delegate and initializes it with this
 * loader and the SDK info. It returns null when the class name is missing or any exception is
 * thrown. loadAd wraps a token in an extras map before calling the base loader.
 * createOwnAdDelegate copies the SsdAdInfo fields into a NativeAdMaterial and builds SDK info for
 * the own source. It then gets a delegate through createDelegate and, if that is an
 * OwnDrawAdapter, attaches a DrawOwnAdDelegate that wraps the material.
 */
package com.kc.dw.core.ad.draw;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.kc.dw.ad.nativ.NativeAdMaterial;
import com.kc.dw.base.AdManager;
import com.kc.dw.core.domain.SdkAdInfo;
import com.kc.dw.core.domain.SsdAdInfo;
import com.kc.dw.core.loader.AdDelegate;
import com.kc.dw.core.loader.AdLoader;
import com.kc.dw.core.utils.SdkClsUtil;
import com.kc.dw.own.draw.OwnDrawAdapter;
import com.kc.dw.platform.ad_adapter.draw.DrawOwnAdDelegate;
import com.kc.dw.platform.custom.PlatfromFactory;

import java.util.HashMap;
import java.util.Map;

@Keep
public class DrawCommonAdLoader extends AdLoader<DrawAdLoadListener> {
    public static final String TAG = "DrawCommonAdLoader";

    @Override
    public AdDelegate createDelegate(SdkAdInfo sdkInfo, SsdAdInfo ssdAdInfo) {
        try {
            // A null sdkInfo or an empty class name yields null without calling the factory.
            if (sdkInfo == null || TextUtils.isEmpty(sdkInfo.getCls())) {
                return null;
            }
            // The factory receives this loader along with both info objects, and the delegate it
            // returns is initialized with the same loader and SDK info before it is handed back.
            AdDelegate adDelegate = PlatfromFactory.getCustomPlatfrom().drawLoader(this, sdkInfo, ssdAdInfo);
            // If the factory returns null, this call throws, and the catch below prints the stack
            // trace and turns that into a null result, as it does for any other exception.
            adDelegate.init(this, sdkInfo);
            return adDelegate;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Puts the token under KEY_TOKEN in a fresh map and passes the map to the base loadAd; a null
     * token is still stored, since HashMap allows null values.
     */
    public void loadAd(String token) {
        Map<String, Object> others = new HashMap<String, Object>();
        others.put("KEY_TOKEN", token);
        super.loadAd(others);
    }

    // Builds the material of the platform's own ad and hands it to the own draw adapter.
    @Override
    public AdDelegate createOwnAdDelegate(Context context, SsdAdInfo ssdAdInfo) {
        // The app id comes from the global AdManager config and every other field comes from
        // ssdAdInfo. Each setter chain is cast back to NativeAdMaterialBuilder so that the
        // builder's material field stays reachable for the direct assignments in between.
        NativeAdMaterial.NativeAdMaterialBuilder builder = (NativeAdMaterial.NativeAdMaterialBuilder) new NativeAdMaterial().new NativeAdMaterialBuilder()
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
                .setReqId(ssdAdInfo.getReq_id())
                .setFromId(ssdAdInfo.getFrom_id())
                .setDirectMarket(ssdAdInfo.getDirect_market())
                .setPackageName(ssdAdInfo.getPackage_name())
                .setPosId(ssdAdInfo.getPid())
                .setPermissionUrl(ssdAdInfo.getApp_permission_url())
                .setPermisssList(ssdAdInfo.getApp_permission())
                .setAppIntroUrl(ssdAdInfo.getApp_intor_url())
                .setCid(ssdAdInfo.getCid())
                .setCat(ssdAdInfo.getCat())
                .setAderId(ssdAdInfo.getAder_id());
        // Title and description are written straight onto the material rather than through
        // setters; desc takes the content value, which is assigned again to material.content
        // further down.
        builder.material.title = ssdAdInfo.getTitle();
        builder.material.desc = ssdAdInfo.getContent();
        builder = (NativeAdMaterial.NativeAdMaterialBuilder) builder
                .setInteractionType(ssdAdInfo.getTarget_type());
        // Width and height are copied as given, with no check for zero or negative sizes.
        builder.material.width = ssdAdInfo.getWidth();
        builder.material.height = ssdAdInfo.getHeight();
        builder = (NativeAdMaterial.NativeAdMaterialBuilder) builder
                .setDUrl(ssdAdInfo.getdUrl());
        builder.material.appName = ssdAdInfo.getApp_name();
        builder = (NativeAdMaterial.NativeAdMaterialBuilder) builder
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
                .setDp_succ(ssdAdInfo.getDp_succ());
        // The twelve video progress tracking fields are each assigned directly from the getter
        // with the matching name.
        builder.material.videoStart = ssdAdInfo.getVideo_start();
        builder.material.videoOneQuarter = ssdAdInfo.getVideo_one_quarter();
        builder.material.videoOneHalf = ssdAdInfo.getVideo_one_half();
        builder.material.videoThreeQuarter = ssdAdInfo.getVideo_three_quarter();
        builder.material.videoComplete = ssdAdInfo.getVideo_complete();
        builder.material.videoPause = ssdAdInfo.getVideo_pause();
        builder.material.videoResume = ssdAdInfo.getVideo_resume();
        builder.material.videoSkip = ssdAdInfo.getVideo_skip();
        builder.material.videoClose = ssdAdInfo.getVideo_close();
        builder.material.videoMute = ssdAdInfo.getVideo_mute();
        builder.material.videoUnmute = ssdAdInfo.getVideo_unmute();
        builder.material.videoReplay = ssdAdInfo.getVideo_replay();
        // setImageUrls already stores every source URL here, whatever the creative type, and the
        // creative type is also passed on as the ad pattern type.
        builder = (NativeAdMaterial.NativeAdMaterialBuilder) builder
                .setImageUrls(ssdAdInfo.getSrcUrls())
                .setVideo_cover(ssdAdInfo.getVideo_cover())
                .setClickid(ssdAdInfo.getClickid())
                .setAdPatternType(ssdAdInfo.getCreative_type());
        builder.material.actionText = ssdAdInfo.getAction_text();
        builder = (NativeAdMaterial.NativeAdMaterialBuilder) builder
                .setFromLogo(ssdAdInfo.getFrom_logo());
        builder.material.content = ssdAdInfo.getContent();
        // The result of the last setter is cast so that its material can be taken out as the
        // finished material used below.
        NativeAdMaterial material = ((NativeAdMaterial.NativeAdMaterialBuilder) builder
                .setErrorUrl(ssdAdInfo.getErrorUrl())).material;
        // Creative type 1 keeps all source URLs, type 2 uses the first one.
        Integer creativeType = ssdAdInfo.getCreative_type();
        // For type 2 with, for example, three source URLs, srcUrl becomes element 0. Any other
        // type, or type 2 with a null or empty array, leaves srcUrl untouched here.
        if (creativeType.intValue() == 1) {
            material.setImageUrls(ssdAdInfo.getSrcUrls());
        } else if (creativeType.intValue() == 2 && ssdAdInfo.getSrcUrls() != null && ssdAdInfo.getSrcUrls().length > 0) {
            material.srcUrl = ssdAdInfo.getSrcUrls()[0];
        }
        // The own delegate wraps the finished material; it is built before createDelegate runs,
        // but it is only initialized and attached when the adapter type matches.
        DrawOwnAdDelegate ownDelegate = new DrawOwnAdDelegate(this, material);
        SdkAdInfo sdkAdInfo = new SdkAdInfo();
        // handleOwnSdkCls sets the class name for this loader's ad type; if the name stays empty,
        // createDelegate returns null, and so does this method.
        SdkClsUtil.handleOwnSdkCls(sdkAdInfo, getAdType());
        sdkAdInfo.setSdk("");
        // The event URL is read back from the material, where setEventUrl stored it, and the
        // append info is copied straight from ssdAdInfo.
        sdkAdInfo.setEventUrl(material.getEventUrl());
        sdkAdInfo.setAppendInfo(ssdAdInfo.getAppendInfo());
        AdDelegate adDelegate = createDelegate(sdkAdInfo, ssdAdInfo);
        // Only an OwnDrawAdapter receives the own delegate, after it has been initialized with the
        // same loader and SDK info; any other delegate, or null, is returned unchanged.
        if (adDelegate instanceof OwnDrawAdapter) {
            ownDelegate.init(this, sdkAdInfo);
            //回调 OwnAdDelegate
            ((OwnDrawAdapter) adDelegate).setOwnAdDelegate(ownDelegate);
            return adDelegate;
        }
        return adDelegate;
    }

}
