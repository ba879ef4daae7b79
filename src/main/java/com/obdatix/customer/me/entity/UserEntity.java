/*
 * Serializable model of a user's profile, protected from code shrinking, with getters and setters
 * for its fields. It is close to UserBean but adds coin, age, birthdayPrompt and a richer task
 * type. Getters return the stored objects and setters store what they receive, with no copying,
 * checks or defaults, so a setter given null replaces a starting empty string or list. The sex
 * helpers read sex.key, and isOther rewrites an OTHER key to MALE, so calling it changes what
 * isMale and isOther report afterwards.
 */
package com.obdatix.customer.me.entity;

import androidx.annotation.Keep;

import com.obdatix.common.entity.PhotoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class UserEntity implements Serializable {
    /**
     * 申请数量
     */
    public int applyCount = 0;
    /**
     * 用户邮箱
     */
    public String email = "";
    /**
     * 用户头像
     */
    public String headImg = "";

    /**
     * Starts empty; the haveHealthCertificate flag is separate and is not derived from this
     * string.
     */
    public String healthCertificate = "";
    /**
     * 介绍
     */
    public String introduction = "";
    /**
     * 钱
     */
    public String money = "";

    /**
     * No initializer, so it is 0 until set.
     */
    public int coin;
    /**
     * 名字
     */
    public String name = "";
    /**
     * 社会实践
     */
    public List<PracticeBean> socialPractices = new ArrayList<>();
    /**
     * 学校实践
     */
    public List<PracticeBean> userSchoolPractices = new ArrayList<>();
    /**
     * 证书
     */
    public List<CertificateBean> userCertificates = new ArrayList<>();
    /**
     * 其他照片
     */
    public List<PhotoBean> userImages = new ArrayList<>();
    /**
     * 生日
     */
    public String birthday = "";
    /**
     * 专业
     */
    public int profession = 0;
    /**
     * 时间段id
     */
    public List<Integer> userFreeTimeMatchIds = new ArrayList<>();
    /**
     * userid
     */
    public int userId = 0;

    public int favoriteCount = 0;
    /**
     * 申请数量
     */
    public int applyNumber = 0;
    /**
     * 渠道号
     */
    public String midSource = "";
    /**
     * 电话号码
     */
    public String mobile = "";

    /**
     * Starts null, unlike most strings here, which start empty.
     */
    public String evaluationStar;

    /**
     * 性别
     */
    public KVBean sex;
    /**
     * 标签
     */
    public List<UserTagVos> userTags;

    /**
     * Single education entry kept beside the userEducations list; both start null and nothing here
     * keeps them in step.
     */
    public UserEduBean userEducation;
    public List<UserEduBean> userEducations;

    /**
     * 学校id
     */
    public int schoolId;
    /**
     * 学校名称
     */
    public String schoolName;
    /**
     * 入学多少年开放简历
     */
    public int openResume;

    public String score;
    public String resumeFinishTitle;
    // 福利跳转
    public List<PersonalVariableMenu> personalVariableMenu;

    public String schoolType;
    // 认证状态
    public String authenticateStatus;
    public List<IntTask> integralTask;
    /**
     * Primitive, so an unset score reads as 0 and cannot be told apart from a real 0.
     */
    public int zmScore;
    public TaskScoreEntity taskScore;
    public boolean haveHealthCertificate;
    public boolean perfectResume;
    public boolean status;
    public int practiceSurplusNum;
    /**
     * Boxed, so null means no age was set, distinct from 0; unboxing a null into an int throws.
     */
    public Integer age;
    public String birthdayPrompt;//注册初始年份提示

    /**
     * Inner class, not static, so each task holds a hidden reference to its UserEntity:
     * serializing a task also serializes the whole entity, and a task can only be created through
     * an existing instance.
     */
    public class IntTask implements Serializable {
        public String taskSign;

        public String score;

        public int finish;

        /**
         * show, bntContent and jumpUrl have no accessors and are read and written as fields.
         */
        public boolean show;

        public String bntContent;

        public String jumpUrl;

        public int getFinish() {
            return finish;
        }

        public String getScore() {
            return score;
        }

        public String getTaskSign() {
            return taskSign;
        }

        public void setFinish(int finish) {
            this.finish = finish;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setTaskSign(String taskSign) {
            this.taskSign = taskSign;
        }
    }

    /**
     * From here on, getters return the fields unchanged, with no defaults or checks.
     */
    public int getApplyCount() {
        return applyCount;
    }

    public String getEmail() {
        return email;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getHealthCertificate() {
        return healthCertificate;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getMoney() {
        return money;
    }

    public int getCoin() {
        return coin;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored list itself, so adding to it changes this entity.
     */
    public List<PracticeBean> getSocialPractices() {
        return socialPractices;
    }

    public List<PracticeBean> getUserSchoolPractices() {
        return userSchoolPractices;
    }

    public List<CertificateBean> getUserCertificates() {
        return userCertificates;
    }

    public List<PhotoBean> getUserImages() {
        return userImages;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getProfession() {
        return profession;
    }

    public List<Integer> getUserFreeTimeMatchIds() {
        return userFreeTimeMatchIds;
    }

    public int getUserId() {
        return userId;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    /**
     * applyNumber is stored apart from applyCount; nothing here derives one from the other.
     */
    public int getApplyNumber() {
        return applyNumber;
    }

    public String getMidSource() {
        return midSource;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEvaluationStar() {
        return evaluationStar;
    }

    /**
     * Exact, case-sensitive match on sex.key; a key of "female" or a null sex gives false.
     */
    public boolean isFemale() {
        return sex != null && "FEMALE".equals(sex.key);
    }

    public boolean isMale() {
        return sex != null && "MALE".equals(sex.key);
    }

    /**
     * 其他性别暂时作为男性处理，key 改为 MALE
     */
    public boolean isOther() {
        // Example: with key OTHER, the first call returns true and sets the key to MALE; a second
        // call returns false and isMale now returns true. Call it before isMale when OTHER must be
        // detected.
        boolean flag = sex != null && "OTHER".equals(sex.key);
        if (flag) {
            sex.key = "MALE";
        }
        return flag;
    }

    /**
     * Returns the live KVBean, so changing its key through this reference changes what the sex
     * helpers report.
     */
    public KVBean getSex() {
        return this.sex;
    }

    public List<UserTagVos> getUserTags() {
        return userTags;
    }


    public void setApplyCount(int applyCount) {
        this.applyCount = applyCount;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setHealthCertificate(String healthCertificate) {
        this.healthCertificate = healthCertificate;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stores the given reference without copying; null replaces the starting empty list, so later
     * readers must handle null. The other list setters behave the same way.
     */
    public void setSocialPractices(List<PracticeBean> socialPractices) {
        this.socialPractices = socialPractices;
    }

    public void setUserSchoolPractices(List<PracticeBean> userSchoolPractices) {
        this.userSchoolPractices = userSchoolPractices;
    }

    public void setUserCertificates(List<CertificateBean> userCertificates) {
        this.userCertificates = userCertificates;
    }

    public void setUserImages(List<PhotoBean> userImages) {
        this.userImages = userImages;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setProfession(int profession) {
        this.profession = profession;
    }

    public void setUserFreeTimeMatchIds(List<Integer> userFreeTimeMatchIds) {
        this.userFreeTimeMatchIds = userFreeTimeMatchIds;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public void setApplyNumber(int applyNumber) {
        this.applyNumber = applyNumber;
    }

    public void setMidSource(String midSource) {
        this.midSource = midSource;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEvaluationStar(String evaluationStar) {
        this.evaluationStar = evaluationStar;
    }

    /**
     * sex starts null, and passing null here makes isMale, isFemale and isOther all return false;
     * none of them ever creates a KVBean.
     */
    public void setSex(KVBean sex) {
        this.sex = sex;
    }

    public void setUserTags(List<UserTagVos> userTags) {
        this.userTags = userTags;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public int getOpenResume() {
        return openResume;
    }

    public void setOpenResume(int openResume) {
        this.openResume = openResume;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public List<PersonalVariableMenu> getPersonalVariableMenu() {
        return personalVariableMenu;
    }

    public void setPersonalVariableMenu(List<PersonalVariableMenu> personalVariableMenu) {
        this.personalVariableMenu = personalVariableMenu;
    }

    public String getSchoolType() {
        return schoolType;
    }

    public void setSchoolType(String schoolType) {
        this.schoolType = schoolType;
    }

    public String getAuthenticateStatus() {
        return this.authenticateStatus;
    }

    public void setAuthenticateStatus(String authenticateStatus) {
        this.authenticateStatus = authenticateStatus;
    }

    public List<IntTask> getIntegralTask() {
        return integralTask;
    }

    /**
     * Stores the list as given; its IntTask items can only be created through an existing
     * UserEntity, since the class is inner.
     */
    public void setIntegralTask(List<IntTask> integralTask) {
        this.integralTask = integralTask;
    }

    public int getZmScore() {
        return zmScore;
    }

    public void setZmScore(int zmScore) {
        this.zmScore = zmScore;
    }

    public TaskScoreEntity getTaskScore() {
        return taskScore;
    }

    public void setTaskScore(TaskScoreEntity taskScore) {
        this.taskScore = taskScore;
    }

    public boolean isHaveHealthCertificate() {
        return haveHealthCertificate;
    }

    public void setHaveHealthCertificate(boolean haveHealthCertificate) {
        this.haveHealthCertificate = haveHealthCertificate;
    }

    public boolean isPerfectResume() {
        return perfectResume;
    }

    public void setPerfectResume(boolean perfectResume) {
        this.perfectResume = perfectResume;
    }

    public String getResumeFinishTitle() {
        return resumeFinishTitle;
    }

    public void setResumeFinishTitle(String resumeFinishTitle) {
        this.resumeFinishTitle = resumeFinishTitle;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public UserEduBean getUserEducation() {
        return userEducation;
    }

    public void setUserEducation(UserEduBean userEducation) {
        this.userEducation = userEducation;
    }

    public List<UserEduBean> getUserEducations() {
        return userEducations;
    }

    public void setUserEducations(List<UserEduBean> userEducations) {
        this.userEducations = userEducations;
    }

    public int getPracticeSurplusNum() {
        return practiceSurplusNum;
    }

    public void setPracticeSurplusNum(int practiceSurplusNum) {
        this.practiceSurplusNum = practiceSurplusNum;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    /**
     * Declared after its accessors; field order has no effect on them.
     */
    public String userUuid;

    public Integer getAge() {
        return age;
    }

    /**
     * Passing null returns the age to the unset state.
     */
    public void setAge(Integer age) {
        this.age = age;
    }

    public String getBirthdayPrompt() {
        return birthdayPrompt;
    }

    public void setBirthdayPrompt(String birthdayPrompt) {
        this.birthdayPrompt = birthdayPrompt;
    }
}
