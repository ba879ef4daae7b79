/*
 * Reads ad slot data to build a ResultBean.AdInfo and to answer status checks. buildAdInfo copies
 * only the fields whose bits are set in the slot's export mask, and falls back to
 * DefaultSlotConfig when the slot has no mask. The exposure and video-start checks read the append
 * info on a BaseAdSlot, or on the SdkAdInfo held by an AdDelegate, and return false when any link
 * is missing or an exception occurs. isUserAdvertiser matches an id against the list from
 * AdManager's config.
 */
package com.kc.dw.core.utils;

import com.kc.dw.base.AdManager;
import com.kc.dw.core.ad.AdSlot;
import com.kc.dw.core.ad.BaseAdSlot;
import com.kc.dw.core.domain.SdkAdInfo;
import com.kc.dw.core.loader.AdDelegate;

public class AdSlotUtil {

    /**
     * 构建AdInfo 对象
     */
    public static ResultBean.AdInfo buildAdInfo(BaseAdSlot baseAdSlot){
        if(baseAdSlot == null){
            return null;
        }

        // A null mask on the slot falls back to the default mask; if that is also null, or the
        // mask is 0, no AdInfo is built.
        Integer _field = baseAdSlot.getFieldExport();
        if(_field == null){
            _field = DefaultSlotConfig.defaultFieldExport;
        }
        if (_field == null || _field == 0) {
            return null;
        }

        ResultBean.AdInfo _adInfo = new ResultBean.AdInfo();

        // Each bit is tested on its own, so a mask of 3 sets only the creative type and the title.
        // If a getter throws, the stack trace is printed and the partly filled AdInfo is still
        // returned.
        try {
            //创意素材
            if ((_field & 1) == 1) {
                // The video pattern gives creative type 2; any other pattern gives 1.
                _adInfo.setCreative_type(baseAdSlot.getAdPatternType()==SsdAdPatternType.VIDEO?2:1);
            }
            //标题
            if ((_field & 2) == 2) {
                _adInfo.setTitle(baseAdSlot.getTitle());
            }
            //描述
            if ((_field & 4) == 4) {
                _adInfo.setDesc(baseAdSlot.getDesc());
            }
            //图片 url
            if ((_field & 8) == 8) {
                // Video slots skip this bit, because the video-URL bit fills their image list.
                if (baseAdSlot.getAdPatternType()!=SsdAdPatternType.VIDEO){
                    _adInfo.setImgUrls(baseAdSlot.getImageUrls());
                }
            }
            //视频 url
            if ((_field & 16) == 16) {
                if (baseAdSlot.getAdPatternType()==SsdAdPatternType.VIDEO){
                    // For video slots, getImageUrls holds the video URLs, and the cover becomes a
                    // one-element image array.
                    _adInfo.setVideoUrls(baseAdSlot.getImageUrls());
                    _adInfo.setImgUrls(new String[]{baseAdSlot.getVideo_cover()});
                }
            }
            //icon url
            if ((_field & 32) == 32) {
                _adInfo.setIconUrl(baseAdSlot.getIcon());
            }
            //广告创意 id
            if ((_field & 64) == 64) {
                _adInfo.setCid(baseAdSlot.getCid());
            }
            //交互行为数据
            if ((_field & 128) == 128) {
                _adInfo.setAct_ext(baseAdSlot.getAct_ext());
            }
            //deeplink地址
            if ((_field & 256) == 256) {
                _adInfo.setDeepLink(baseAdSlot.getDeep_link());
            }
            //落地页跳转地址
            if ((_field & 512) == 512) {
                // Only the first download URL is used; a null or empty array gives a null landing
                // page.
                _adInfo.setLandingPageUrl(baseAdSlot.getdUrl() == null || baseAdSlot.getdUrl().length<=0?null:baseAdSlot.getdUrl()[0]);
            }
            //包名
            if ((_field & 1024) == 1024) {
                _adInfo.setPackageName(baseAdSlot.getPackageName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return _adInfo;
    }

    /**
     * 广告已经曝光
     */
    public static boolean isSlotExposed(AdSlot adSlot){
        try {
            // A null input, a slot that is not a BaseAdSlot, or missing append info all count as
            // not exposed.
            if(adSlot instanceof BaseAdSlot){
                return  ((BaseAdSlot)adSlot).getAppendInfo()!=null?((BaseAdSlot)adSlot).getAppendInfo().isHasExposed():false;
            }
        }catch (Exception e){
            return false;
        }
        return false;
    }

    /**
     * 判断sdkAdInfo 是否已曝光
     */
    public static boolean isLoadedExposed(AdDelegate loadAdDelegate){
        // A null delegate, SdkAdInfo or append info each give false.
        SdkAdInfo sdkAdInfo = loadAdDelegate!=null?loadAdDelegate.getSdkAdInfo():null;
        try {
            if(sdkAdInfo!=null && sdkAdInfo.getAppendInfo()!=null ){
                return  sdkAdInfo.getAppendInfo().isHasExposed();
            }
        }catch (Exception e){
            return false;
        }
        return false;

    }

    /**
     * 判断广告主id是否在配置的用户广告主id列表中
     */
    public static boolean isUserAdvertiser(String advertiserId){

        // With no config, or no id list, every id counts as not a user advertiser.
        if(AdManager.adConfig()==null || AdManager.adConfig().userAdvertiserId()==null){
            return false;
        }

        String[] userAdvertiserIds = AdManager.adConfig().userAdvertiserId();

        for (String userAdvertiserId : userAdvertiserIds) {
            // The match is exact and case-sensitive; a null advertiserId never equals a non-null
            // entry.
            if(userAdvertiserId.equals(advertiserId)){
                return true;
            }
        }

        return false;
    }

    /**
     * 获取广告项第一个图片的url
     */
    public static String getFirstImageUrl(BaseAdSlot baseAdSlot){
        try {
            // A null or empty image array gives null.
            if(baseAdSlot!=null && baseAdSlot.getImageUrls()!=null && baseAdSlot.getImageUrls().length>=1 ){
                return baseAdSlot.getImageUrls()[0];
            }
        }catch (Exception e){
            return null;
        }
        return null;
    }

    /**
     * 广告是否已开始播放
     */
    public static boolean hasVideoStarted(AdSlot baseAdSlot){
        try {
            // Only a BaseAdSlot that has append info can report true.
            if(baseAdSlot!=null && baseAdSlot instanceof BaseAdSlot && ((BaseAdSlot)baseAdSlot).getAppendInfo()!=null  ){
                return ((BaseAdSlot)baseAdSlot).getAppendInfo().isHasVideoStart();
            }
        }catch (Exception e){
            return false;
        }
        return false;
    }
}
