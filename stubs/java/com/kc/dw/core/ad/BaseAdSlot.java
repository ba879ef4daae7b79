// Stand-in for the aggregation SDK's ad material (com.kc): what a served ad shows and the URLs it reports,
// filled through the builder that the loaders chain. The own-ad delegates render from it.
package com.kc.dw.core.ad;

import com.kc.dw.core.domain.AppendInfo;

import java.util.Map;

public class BaseAdSlot extends AdSlot {
    public String appId, wxAppId, scaleType, eventUrl, winUrl, lossUrl, actionDesc, scheme, adg, adp,
            defaultCoord, dpSign, act_ext, uob, DPSIGN, ecpm, dClickData, adType, cbc, nop, s_code, s_ext,
            fromId, reqId, directMarket, posId, permissionUrl, permissionList, appIntroUrl, cid, cat, aderId,
            appName, icon, score, developer, appIntro, appFeature, paymentTypes, appSize, appVer, appPrivacy,
            privacyAgreement, packageName, deep_link, wx_username, wx_path, wxStart, wxSuccess, wxFail,
            monitorUrl, responUrl, clickUrl, dn_start, dn_succ, dn_inst_start, dn_inst_succ, dn_active, dp_start,
            dp_fail, dp_succ, clickid, fromLogo, errorUrl, video_cover, title, desc;
    public Map<String, String> dynamicMap;
    public Integer fieldExport, adPatternType;
    public long loadedTime, expireTimestamp;
    public int clkActType, clkPower, powerIndex2, actType, interactionType;
    public String[] imageUrls, dUrl;
    public AppendInfo appendInfo;

    public Integer getFieldExport() { return fieldExport; }
    public String getTitle() { return title; }
    public String getDesc() { return desc; }
    public String[] getImageUrls() { return imageUrls; }
    public String getVideo_cover() { return video_cover; }
    public String getIcon() { return icon; }
    public String getCid() { return cid; }
    public String getAct_ext() { return act_ext; }
    public String getDeep_link() { return deep_link; }
    public String[] getdUrl() { return dUrl; }
    public String getPackageName() { return packageName; }
    public AppendInfo getAppendInfo() { return appendInfo; }
    public int getClkActType() { return clkActType; }
    public int getClkPower() { return clkPower; }
    public String getEventUrl() { return eventUrl; }

    public int getAdPatternType() {
        return adPatternType == null ? 0 : adPatternType;
    }

    public void setImageUrls(String[] imageUrls) {
        this.imageUrls = imageUrls;
    }

    /** Each setter keeps its value on the material it belongs to and hands the builder back. */
    @SuppressWarnings("unchecked")
    public class Builder<B extends Builder<B>> {
        public B setAppId(String value) { appId = value; return (B) this; }
        public B setWxAppId(String value) { wxAppId = value; return (B) this; }
        public B setScaleType(String value) { scaleType = value; return (B) this; }
        public B setEventUrl(String value) { eventUrl = value; return (B) this; }
        public B setWinUrl(String value) { winUrl = value; return (B) this; }
        public B setLossUrl(String value) { lossUrl = value; return (B) this; }
        public B setActionDesc(String value) { actionDesc = value; return (B) this; }
        public B setScheme(String value) { scheme = value; return (B) this; }
        public B setDynamicMap(Map<String, String> value) { dynamicMap = value; return (B) this; }
        public B setFieldExport(Integer value) { fieldExport = value; return (B) this; }
        public B setAdg(String value) { adg = value; return (B) this; }
        public B setAdp(String value) { adp = value; return (B) this; }
        public B setDefaultCoord(String value) { defaultCoord = value; return (B) this; }
        public B setDpSign(String value) { dpSign = value; return (B) this; }
        public B setActExt(String value) { act_ext = value; return (B) this; }
        public B setUob(String value) { uob = value; return (B) this; }
        public B setDPSIGN(String value) { DPSIGN = value; return (B) this; }
        public B setLoadedTime(long value) { loadedTime = value; return (B) this; }
        public B setClickType(int value) { clkActType = value; return (B) this; }
        public B setPowerIndex(int value) { clkPower = value; return (B) this; }
        public B setPowerIndex2(int value) { powerIndex2 = value; return (B) this; }
        public B setExpireTimestamp(long value) { expireTimestamp = value; return (B) this; }
        public B setEcpm(String value) { ecpm = value; return (B) this; }
        public B setDClickData(String value) { dClickData = value; return (B) this; }
        public B setActType(int value) { actType = value; return (B) this; }
        public B setAdType(String value) { adType = value; return (B) this; }
        public B setCBC(String value) { cbc = value; return (B) this; }
        public B setNOP(String value) { nop = value; return (B) this; }
        public B setS_code(String value) { s_code = value; return (B) this; }
        public B setS_ext(String value) { s_ext = value; return (B) this; }
        public B setFromId(String value) { fromId = value; return (B) this; }
        public B setReqId(String value) { reqId = value; return (B) this; }
        public B setDirectMarket(String value) { directMarket = value; return (B) this; }
        public B setPosId(String value) { posId = value; return (B) this; }
        public B setPermissionUrl(String value) { permissionUrl = value; return (B) this; }
        public B setPermisssList(String value) { permissionList = value; return (B) this; }
        public B setAppIntroUrl(String value) { appIntroUrl = value; return (B) this; }
        public B setCid(String value) { cid = value; return (B) this; }
        public B setCat(String value) { cat = value; return (B) this; }
        public B setAderId(String value) { aderId = value; return (B) this; }
        public B setImageUrls(String[] value) { imageUrls = value; return (B) this; }
        public B setInteractionType(int value) { interactionType = value; return (B) this; }
        public B setDUrl(String[] value) { dUrl = value; return (B) this; }
        public B setAppName(String value) { appName = value; return (B) this; }
        public B setIcon(String value) { icon = value; return (B) this; }
        public B setScore(String value) { score = value; return (B) this; }
        public B setDeveloper(String value) { developer = value; return (B) this; }
        public B setAppIntro(String value) { appIntro = value; return (B) this; }
        public B setAppFeature(String value) { appFeature = value; return (B) this; }
        public B setPaymentTypes(String value) { paymentTypes = value; return (B) this; }
        public B setAppSize(String value) { appSize = value; return (B) this; }
        public B setAppVer(String value) { appVer = value; return (B) this; }
        public B setAppPrivacy(String value) { appPrivacy = value; return (B) this; }
        public B setPrivacyAgreement(String value) { privacyAgreement = value; return (B) this; }
        public B setPackageName(String value) { packageName = value; return (B) this; }
        public B setDeepLink(String value) { deep_link = value; return (B) this; }
        public B setWx_username(String value) { wx_username = value; return (B) this; }
        public B setWx_path(String value) { wx_path = value; return (B) this; }
        public B setWxStart(String value) { wxStart = value; return (B) this; }
        public B setWxSuccess(String value) { wxSuccess = value; return (B) this; }
        public B setWxFail(String value) { wxFail = value; return (B) this; }
        public B setMonitorUrl(String value) { monitorUrl = value; return (B) this; }
        public B setResponUrl(String value) { responUrl = value; return (B) this; }
        public B setClickUrl(String value) { clickUrl = value; return (B) this; }
        public B setDn_start(String value) { dn_start = value; return (B) this; }
        public B setDn_succ(String value) { dn_succ = value; return (B) this; }
        public B setDn_inst_start(String value) { dn_inst_start = value; return (B) this; }
        public B setDn_inst_succ(String value) { dn_inst_succ = value; return (B) this; }
        public B setDn_active(String value) { dn_active = value; return (B) this; }
        public B setDp_start(String value) { dp_start = value; return (B) this; }
        public B setDp_fail(String value) { dp_fail = value; return (B) this; }
        public B setDp_succ(String value) { dp_succ = value; return (B) this; }
        public B setClickid(String value) { clickid = value; return (B) this; }
        public B setFromLogo(String value) { fromLogo = value; return (B) this; }
        public B setAdPatternType(Integer value) { adPatternType = value; return (B) this; }
        public B setErrorUrl(String value) { errorUrl = value; return (B) this; }
        public B setVideo_cover(String value) { video_cover = value; return (B) this; }
    }
}
