// Stand-in for the aggregation SDK's ad data bean (com.kc): the fields of a loaded ad a host may read.
package com.kc.dw.core.utils;

public class ResultBean {
    public AdInfo adInfo;

    public ResultBean(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public static class AdInfo {
        public int creative_type;
        public String title, desc, iconUrl, cid, act_ext, deepLink, landingPageUrl, packageName;
        public String[] imgUrls, videoUrls;

        public void setCreative_type(int creative_type) {
            this.creative_type = creative_type;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setImgUrls(String[] imgUrls) {
            this.imgUrls = imgUrls;
        }

        public void setVideoUrls(String[] videoUrls) {
            this.videoUrls = videoUrls;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public void setAct_ext(String act_ext) {
            this.act_ext = act_ext;
        }

        public void setDeepLink(String deepLink) {
            this.deepLink = deepLink;
        }

        public void setLandingPageUrl(String landingPageUrl) {
            this.landingPageUrl = landingPageUrl;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }
    }
}
