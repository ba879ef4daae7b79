// Stand-in for the aggregation SDK's served ad (com.kc): one entry of the ad server's answer, as Gson reads it.
// An entry with sdk_info comes from another ad network; one without is the SDK's own ad, with its material.
package com.kc.dw.core.domain;

import java.util.Map;

public class SsdAdInfo {
    public String wx_appid, scale_type, eventUrl, winUrl, lossUrl, action_desc, scheme, adg, adp,
            default_coord, dpsign, act_ext, uob, DPSIGN, ecpm, dclk, ad_type, cbc, nop, s_code, s_ext, from_id,
            req_id, direct_market, pid, app_permission_url, app_permission, app_intor_url, cid, cat, ader_id,
            app_name, icon, score, developer, app_intro, app_feature, payment_types, app_size, app_ver,
            app_privacy, privacy_agreement, package_name, deep_link, wx_username, wx_path, wx_start, wx_succ,
            wx_fail, monitorUrl, responUrl, clickUrl, dn_start, dn_succ, dn_inst_start, dn_inst_succ,
            dn_active, dp_start, dp_fail, dp_succ, clickid, from_logo, errorUrl, title, content, video_start,
            video_one_quarter, video_one_half, video_three_quarter, video_complete, video_pause, video_resume,
            video_skip, video_close, video_mute, video_unmute, video_replay, video_cover, action_text;
    public int clk_type, power_index, power_index2, act_type, target_type, width, height;
    public long loadedTime, expire_timestamp;
    public Integer fieldExport;
    public Integer creative_type;
    /** When a self-drawn ad counts as rendered (see RenderTypeConfig); null takes the default. */
    public Integer rs;
    public String[] srcUrls;
    public String[] dUrl;
    public Map<String, String> dynamicMap;
    public AppendInfo appendInfo = new AppendInfo();
    public SdkAdInfo sdk_info;

    public String getWx_appid() { return wx_appid; }
    public String getScale_type() { return scale_type; }
    public String getEventUrl() { return eventUrl; }
    public String getWinUrl() { return winUrl; }
    public String getLossUrl() { return lossUrl; }
    public String getAction_desc() { return action_desc; }
    public String getScheme() { return scheme; }
    public String getAdg() { return adg; }
    public String getAdp() { return adp; }
    public String getDefault_coord() { return default_coord; }
    public String getDpsign() { return dpsign; }
    public String getAct_ext() { return act_ext; }
    public String getUob() { return uob; }
    public String getDPSIGN() { return DPSIGN; }
    public String getEcpm() { return ecpm; }
    public String getDclk() { return dclk; }
    public String getAd_type() { return ad_type; }
    public String getCbc() { return cbc; }
    public String getNop() { return nop; }
    public String getS_code() { return s_code; }
    public String getS_ext() { return s_ext; }
    public String getFrom_id() { return from_id; }
    public String getReq_id() { return req_id; }
    public String getDirect_market() { return direct_market; }
    public String getPid() { return pid; }
    public String getApp_permission_url() { return app_permission_url; }
    public String getApp_permission() { return app_permission; }
    public String getApp_intor_url() { return app_intor_url; }
    public String getCid() { return cid; }
    public String getCat() { return cat; }
    public String getAder_id() { return ader_id; }
    public String getApp_name() { return app_name; }
    public String getIcon() { return icon; }
    public String getScore() { return score; }
    public String getDeveloper() { return developer; }
    public String getApp_intro() { return app_intro; }
    public String getApp_feature() { return app_feature; }
    public String getPayment_types() { return payment_types; }
    public String getApp_size() { return app_size; }
    public String getApp_ver() { return app_ver; }
    public String getApp_privacy() { return app_privacy; }
    public String getPrivacy_agreement() { return privacy_agreement; }
    public String getPackage_name() { return package_name; }
    public String getDeep_link() { return deep_link; }
    public String getWx_username() { return wx_username; }
    public String getWx_path() { return wx_path; }
    public String getWx_start() { return wx_start; }
    public String getWx_succ() { return wx_succ; }
    public String getWx_fail() { return wx_fail; }
    public String getMonitorUrl() { return monitorUrl; }
    public String getResponUrl() { return responUrl; }
    public String getClickUrl() { return clickUrl; }
    public String getDn_start() { return dn_start; }
    public String getDn_succ() { return dn_succ; }
    public String getDn_inst_start() { return dn_inst_start; }
    public String getDn_inst_succ() { return dn_inst_succ; }
    public String getDn_active() { return dn_active; }
    public String getDp_start() { return dp_start; }
    public String getDp_fail() { return dp_fail; }
    public String getDp_succ() { return dp_succ; }
    public String getClickid() { return clickid; }
    public String getFrom_logo() { return from_logo; }
    public String getErrorUrl() { return errorUrl; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getVideo_start() { return video_start; }
    public String getVideo_one_quarter() { return video_one_quarter; }
    public String getVideo_one_half() { return video_one_half; }
    public String getVideo_three_quarter() { return video_three_quarter; }
    public String getVideo_complete() { return video_complete; }
    public String getVideo_pause() { return video_pause; }
    public String getVideo_resume() { return video_resume; }
    public String getVideo_skip() { return video_skip; }
    public String getVideo_close() { return video_close; }
    public String getVideo_mute() { return video_mute; }
    public String getVideo_unmute() { return video_unmute; }
    public String getVideo_replay() { return video_replay; }
    public String getVideo_cover() { return video_cover; }
    public String getAction_text() { return action_text; }
    public int getClk_type() { return clk_type; }
    public int getPower_index() { return power_index; }
    public int getPower_index2() { return power_index2; }
    public int getAct_type() { return act_type; }
    public int getTarget_type() { return target_type; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public long getLoadedTime() { return loadedTime; }
    public long getExpire_timestamp() { return expire_timestamp; }
    public Integer getFieldExport() { return fieldExport; }
    public Integer getCreative_type() { return creative_type; }
    public Integer getRs() { return rs; }
    public String[] getSrcUrls() { return srcUrls; }
    public String[] getdUrl() { return dUrl; }
    public Map<String, String> getDynamicMap() { return dynamicMap; }
    public AppendInfo getAppendInfo() { return appendInfo; }
}
