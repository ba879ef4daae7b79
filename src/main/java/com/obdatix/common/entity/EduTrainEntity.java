/*
 * Models a training course page as one serializable tree: a header BaseInfo with title, prices,
 * tags, image or video and button texts, plus lists of courses, welfare items, things to learn and
 * a lecturer. Each nested class is static and implements Serializable itself, because serializing
 * the outer object requires every field's type to be serializable.
 */
package com.obdatix.common.entity;

import app.device.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class EduTrainEntity implements Serializable {

    public BaseInfo baseInfo;
    public ArrayList<Course> courseList;//课程体系
    public ArrayList<Welfare> welfareList;//培训福利
    public Lecturer lecturerInfo;//讲师介绍
    public ArrayList<Learn> learnList;//你将学习

    /**
     * @description: 讲师介绍
     */
    public static class Lecturer implements Serializable{

        public String icon;
        public String name;
        public String content; //讲师介绍文案

    }

    /**
     * @description: 你将学习
     */
    public static class Learn implements Serializable{

        public String icon;
        public String key; //学习描述文案
    }


    /**
     * @description: 培训福利
     */
    public static class Welfare implements Serializable{

        public String key;
        public String icon;
        public String name;
        public String content; //福利文案描述
    }

    /**
     * @description: 课程体系
     */
    public static class Course implements Serializable{

        public String icon;
        public String key;//行业
        public String name;//课程体系课名
        public String content; //课程描述文案

    }

    /**
     * @description: 头部展示实体
     */
    public static class BaseInfo implements Serializable{

        public ArrayList<UnionTypeItem> unionType;//标签
        public String title;//将标题
        public String discountSalary;//折后价格
        public String salary;//原来的价格
        public String strUnionType;//标签字符串
        public String headerImage;//头部大图
        public String btnText;//按钮文字
        public String noProtocolBtnText;//未签协议按钮文字
        public String partJobId;
        public Video video;

        /**
         * Builds the tag line once and caches it in strUnionType. For tags named A and B the
         * result is the prefix followed by "A、B". If strUnionType is already set, it is returned
         * as is and the list is ignored, so later edits to unionType do not show. With a null or
         * empty list it returns null and tries again on the next call.
         */
        public String getUnionTypes(){
            if (strUnionType == null) {
               if (ListUtils.isNotEmpty(unionType)) {
                   StringBuilder typeNameBuilder = new StringBuilder();
                   typeNameBuilder.append("擅长领域：");
                   for (UnionTypeItem s : unionType) {
                       typeNameBuilder.append(s.name + "、");
                   }
                   // Drops the separator left after the last name. This is always safe here,
                   // because at least one name was appended.
                   strUnionType = typeNameBuilder.deleteCharAt(typeNameBuilder.length() - 1).toString();
               }
            }
            return strUnionType;
        }
    }

    /**
     * 头部介绍视频
     */
    public static class Video implements Serializable{
        public String src;//介绍视频
        public String cover;//视频封面
    }

    /**
     * 头部标签
     */
    public static class UnionTypeItem implements Serializable{
        public String key;//标签Id
        public String name;//标签名称
    }

}
