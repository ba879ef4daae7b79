/*
 * Holds one company's profile as a serializable data object: contact details, industry and scale,
 * star ratings, share texts, chat identifiers and display flags. Every field is public, so callers
 * can read it directly or through the matching getter or setter. Most accessors pass the field
 * through unchanged. Three getters differ: getCompanyStarBgDetail and getOrganizationId turn null
 * into an empty string, and getLogo rewrites the stored logo when it equals a global default.
 * toString prints only part of the fields.
 */
package com.obdatix.common.entity;

import androidx.annotation.Keep;

import app.constants.AppGlobals;

import java.io.Serializable;
import java.util.List;

@Keep
public class CompanyEntity implements Serializable {
    /**
     * Starts at 0L rather than null, so getCompanyId returns 0 until it is set. setCompanyId(null)
     * can still make it null.
     */
    public Long companyId = 0L;

    public String backgroundImage; //企业背景图

    public Long townId;//企业镇级城市id

    public Long areaId;//企业条线城市id

    public String address;//企业联系地址

    public String telephone;//企业联系电话

    public String introduction;//企业介绍

    /**
     * industry and companyScale are ChineseMode objects rather than plain strings. toString prints
     * them through that class's own toString.
     */
    public ChineseMode industry;//所处行业

    public ChineseMode companyScale;//公司规模

    public String authenticated;//企业认证

    public String chargerName;//负责人

    public String position;//职务

    public String mobile;//手机

    public String qq;//QQ

    public String email;//邮箱

    public String remark;//备注

    /**
     * companyStarCount and evaluateStar both start at 5, so an entity whose data never sets them
     * reports five stars. starNumber starts at 0.
     */
    public float companyStarCount = 5f;

    public float evaluateStar = 5f;

    public float starNumber;

    public String logo;

    public String name;

    public String processProportion;//面试流程完整程度的比例

    public String processTime;//面试流程完整程度的时间

    public String companyShareUrl;//公司分享的URL

    public String companyShareLogo;//公司分享的LOGO

    public String companyShareTitle;//公司分享的Title

    public String companyShareContent;//公司分享的Content

    public String companyUuid;

    public String accountName;

    public List<String> companyPhotos;

    public boolean hasApplyPartJob;

    public String bossAccountId;//该boss的accountId（获取环信用户信息）

    public String organizationId;//该boss的环信群组id

    public String companyStarUrl;//星级对应的静态地址
    /**
     * companyStar is only the show or hide flag, read through isCompanyStar. The numeric rating is
     * companyStarCount.
     */
    public boolean companyStar;//是否显示星级
    public String companyStarBgDetail;//星级对应的文案

    /**
     * The default 0 matches neither listed value, so an entity whose type was never set is neither
     * kind.
     */
    public int companyType;//1 兼职商家 2 代招商家
    public boolean companyWhite;//是否是白名单商家
    public String headImg;//企业负责人头像
    public boolean enterpriseAuth;//true认证 false未认证
    public boolean enterpriseDeposit;//true 已开启牛人保地址 false 未开启牛人保地址
    /**
     * With the default 0 the label is not shown. Only the value 1 turns it on.
     */
    public int companyLabelType;//显示精选商家标签：1 是 其他状态为false

    public String getAccountName() {
        return accountName;
    }

    public boolean isHasApplyPartJob() {
        return hasApplyPartJob;
    }

    public void setHasApplyPartJob(boolean hasApplyPartJob) {
        this.hasApplyPartJob = hasApplyPartJob;
    }

    public String getAddress() {
        return address;
    }

    public Long getAreaId() {
        return areaId;
    }

    public String getAuthenticated() {
        return authenticated;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getChargerName() {
        return chargerName;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public List<String> getCompanyPhotos() {
        return companyPhotos;
    }

    public ChineseMode getCompanyScale() {
        return companyScale;
    }

    public String getCompanyShareContent() {
        return companyShareContent;
    }

    public String getCompanyShareLogo() {
        return companyShareLogo;
    }

    public String getCompanyShareTitle() {
        return companyShareTitle;
    }

    public String getCompanyShareUrl() {
        return companyShareUrl;
    }

    /**
     * Returns an empty string in place of null, so callers can use it as text without a null
     * check. The setter still stores null as given.
     */
    public String getCompanyStarBgDetail() {
        return companyStarBgDetail == null ? "" : companyStarBgDetail;
    }

    public String getCompanyUuid() {
        return companyUuid;
    }

    public String getEmail() {
        return email;
    }

    public float getEvaluateStar() {
        return evaluateStar;
    }

    public String getHeadImg() {
        return headImg;
    }

    public ChineseMode getIndustry() {
        return industry;
    }

    public String getIntroduction() {
        return introduction;
    }

    /**
     * If the logo equals AppGlobals.defaultCompanyUrl, this overwrites the field itself with
     * AppGlobals.loginBannerUrl. The swap therefore persists, and later direct reads of logo see
     * the banner URL. Direct reads made before the first getLogo call still see the default URL.
     * Because equals is called on the constant, a null logo comes back as null without an
     * exception, provided that constant is not null.
     */
    public String getLogo() {
        if (AppGlobals.defaultCompanyUrl.equals(logo)) {
            logo = AppGlobals.loginBannerUrl;
        }
        return logo;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }

    public String getProcessProportion() {
        return processProportion;
    }

    public String getProcessTime() {
        return processTime;
    }

    public String getQq() {
        return qq;
    }

    public String getRemark() {
        return remark;
    }

    public float getStarNumber() {
        return starNumber;
    }

    public String getTelephone() {
        return telephone;
    }

    public Long getTownId() {
        return townId;
    }


    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAreaId(Long areaId) {
        this.areaId = areaId;
    }

    public void setAuthenticated(String authenticated) {
        this.authenticated = authenticated;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setChargerName(String chargerName) {
        this.chargerName = chargerName;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public void setCompanyPhotos(List<String> companyPhotos) {
        this.companyPhotos = companyPhotos;
    }

    public void setCompanyScale(ChineseMode companyScale) {
        this.companyScale = companyScale;
    }

    public void setCompanyShareContent(String companyShareContent) {
        this.companyShareContent = companyShareContent;
    }

    public void setCompanyShareLogo(String companyShareLogo) {
        this.companyShareLogo = companyShareLogo;
    }

    public void setCompanyShareTitle(String companyShareTitle) {
        this.companyShareTitle = companyShareTitle;
    }

    public void setCompanyShareUrl(String companyShareUrl) {
        this.companyShareUrl = companyShareUrl;
    }

    public void setCompanyStarBgDetail(String companyStarBgDetail) {
        this.companyStarBgDetail = companyStarBgDetail;
    }

    public void setCompanyUuid(String companyUuid) {
        this.companyUuid = companyUuid;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEvaluateStar(float evaluateStar) {
        this.evaluateStar = evaluateStar;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setIndustry(ChineseMode industry) {
        this.industry = industry;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setProcessProportion(String processProportion) {
        this.processProportion = processProportion;
    }

    public void setProcessTime(String processTime) {
        this.processTime = processTime;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStarNumber(float starNumber) {
        this.starNumber = starNumber;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setTownId(Long townId) {
        this.townId = townId;
    }

    public boolean isEnterpriseAuth() {
        return enterpriseAuth;
    }

    public void setEnterpriseAuth(boolean enterpriseAuth) {
        this.enterpriseAuth = enterpriseAuth;
    }

    public boolean isEnterpriseDeposit() {
        return enterpriseDeposit;
    }

    public void setEnterpriseDeposit(boolean enterpriseDeposit) {
        this.enterpriseDeposit = enterpriseDeposit;
    }

    public String getBossAccountId() {
        return bossAccountId;
    }

    public void setBossAccountId(String bossAccountId) {
        this.bossAccountId = bossAccountId;
    }

    /**
     * Same rule as getCompanyStarBgDetail: null comes back as an empty string, while the stored
     * field can stay null.
     */
    public String getOrganizationId() {
        return organizationId == null ? "" : organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getCompanyStarUrl() {
        return companyStarUrl;
    }

    public void setCompanyStarUrl(String companyStarUrl) {
        this.companyStarUrl = companyStarUrl;
    }

    public boolean isCompanyStar() {
        return companyStar;
    }

    public void setCompanyStar(boolean companyStar) {
        this.companyStar = companyStar;
    }

    public float getCompanyStarCount() {
        return companyStarCount;
    }

    public void setCompanyStarCount(float companyStarCount) {
        this.companyStarCount = companyStarCount;
    }

    public void setCompanyType(int companyType) {
        this.companyType = companyType;
    }

    public int getCompanyType() {
        return companyType;
    }

    public void setCompanyLabelType(int companyLabelType) {
        this.companyLabelType = companyLabelType;
    }

    public int getCompanyLabelType() {
        return companyLabelType;
    }

    @Override
    public String toString() {
        // Prints fields only up to hasApplyPartJob. It leaves out starNumber, companyPhotos,
        // bossAccountId, organizationId, the star display fields, companyType, companyWhite,
        // headImg, both enterprise flags and companyLabelType. It reads logo directly, so it shows
        // the stored value, not getLogo's replacement.
        return "CompanyEntity{" +
                "companyId=" + companyId +
                ", backgroundImage='" + backgroundImage + '\'' +
                ", townId=" + townId +
                ", areaId=" + areaId +
                ", address='" + address + '\'' +
                ", telephone='" + telephone + '\'' +
                ", introduction='" + introduction + '\'' +
                ", industry=" + industry +
                ", companyScale=" + companyScale +
                ", authenticated='" + authenticated + '\'' +
                ", chargerName='" + chargerName + '\'' +
                ", position='" + position + '\'' +
                ", mobile='" + mobile + '\'' +
                ", qq='" + qq + '\'' +
                ", email='" + email + '\'' +
                ", remark='" + remark + '\'' +
                ", companyStarCount=" + companyStarCount +
                ", evaluateStar=" + evaluateStar +
                ", logo='" + logo + '\'' +
                ", name='" + name + '\'' +
                ", processProportion='" + processProportion + '\'' +
                ", processTime='" + processTime + '\'' +
                ", companyShareUrl='" + companyShareUrl + '\'' +
                ", companyShareLogo='" + companyShareLogo + '\'' +
                ", companyShareTitle='" + companyShareTitle + '\'' +
                ", companyShareContent='" + companyShareContent + '\'' +
                ", companyUuid='" + companyUuid + '\'' +
                ", accountName='" + accountName + '\'' +
                ", hasApplyPartJob=" + hasApplyPartJob +
                '}';
    }


}
