/*
 * Serializable model of a user profile, protected from code shrinking: counts, contact and school
 * details, practice and certificate lists, sex, tags and task scores. Most strings and all
 * initialised lists start empty, while sex, userTags, the education fields and several others
 * start null. The sex helpers read sex.key, and isOther also rewrites it, so the order of calls
 * changes their answers.
 */
package com.obdatix.customer.me.entity;

import androidx.annotation.Keep;

import com.obdatix.common.entity.PhotoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class UserBean implements Serializable {
    /**
     * 可申请工作个数
     */
    public int applyCount = 0;

    public String email = "";

    public UserEduBean userEducation;

    /**
     * Starts null, unlike the practice, certificate and image lists, which start empty.
     */
    public List<UserEduBean> userEducations;

    public String headImg = "";

    public String healthCertificate = "";
    /**
     * 介绍
     */
    public String introduction = "";
    /**
     * 金额
     */
    public String money = "";

    public String name = "";
    /**
     * 社会实践
     */
    public List<PracticeBean> socialPractices = new ArrayList<>();
    /**
     * 校园实践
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
     * 时间
     */
    public List<Integer> userFreeTimeMatchIds = new ArrayList<>();
    /**
     * 用户id
     */
    public int userId = 0;

    public int favoriteCount = 0;
    /**
     * 申请岗位
     */
    public int applyNumber = 0;
    /**
     * 简历来源
     */
    public String midSource = "";
    /**
     * 第三方账号信息(现在为登录使用的qq和微信)
     */
    public String qqContact;
    public String wechatContact;
    /**
     * 用户信誉评价等级
     */
    public String evaluationStar;
    /**
     * 性别
     */
    public KVBean sex;
    /**
     * 行为标签
     */
    public List<UserTagVos> userTags;

    public String mobile = "";

    /**
     * 学校id
     */
    public int schoolId;
    /**
     * 学校名称
     */
    public String schoolName;
    /**
     * 几年开放简历
     */
    public int openResume;

    public String resumeFinishTitle;
    public String score;

    public int zmScore;

    // 福利跳转
    public List<PersonalVariableMenu> personalVariableMenu;

    public String schoolType;
    // 认证状态
    public String authenticateStatus;
    public List<IntTask> integralTask;
    public TaskScoreEntity taskScore;
    public boolean haveHealthCertificate;
    //完善资料
    public boolean perfectResume;
    //状态
    public boolean status;
    //实习剩余小时
    public int practiceSurplusNum;

    public String userUuid;


    public boolean isFemale() {
        // Exact, case-sensitive match; a null sex or a key of "female" gives false.
        return sex != null && "FEMALE".equals(sex.key);
    }

    public boolean isMale() {
        return sex != null && "MALE".equals(sex.key);
    }

    /**
     * 其他性别暂时作为男性处理，key 改为 MALE
     */
    public boolean isOther() {
        // Side effect: an OTHER key is rewritten to MALE, so the first call returns true, later
        // calls return false, and isMale now returns true.
        boolean flag = sex != null && "OTHER".equals(sex.key);
        if (flag) {
            sex.key = "MALE";
        }
        return flag;
    }

    /**
     * Static nested class, so serializing a task does not pull in an enclosing UserBean.
     */
    @Keep
    public static class IntTask implements Serializable {

        public String taskSign;

        public String score;

        public int finish;

    }


}
