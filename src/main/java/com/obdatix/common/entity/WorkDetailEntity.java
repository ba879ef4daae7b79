/*
 * A plain holder whose public fields and getters expose the same values, so either may be read;
 * only virtualPartJobId has a setter. Numeric fields default to 0, booleans to false, and objects
 * and lists to null when not set, so readers check lists and nested objects before use. The nested
 * classes implement Serializable so that serializing the whole detail also covers them.
 */
package com.obdatix.common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A job's detail as the detail page and the apply flow read it. buttonStatus labels the apply
 * button: "2" applied, "3" ended, "4" paused, "6" apply, "7" queue, "8" queue progress, "9" to
 * pay.
 */
public class WorkDetailEntity implements Serializable {
    public long partJobId;
    public String title;
    /**
     * The client_p_ values are kept as strings as received; only the match job id has a getter.
     */
    public String client_p_matchJobId;
    public String client_p_virtualJobId;
    public String client_p_scene;
    public String client_p_jobPropId;
    /**
     * The one field with a setter, so it can be changed after the detail is loaded while partJobId
     * stays as received.
     */
    public long virtualPartJobId;
    public String algorithmStrategyId;
    public int specialJobType;
    public boolean offOnlineJob;
    public boolean delayJob;
    public long c2;
    public long c3;
    /**
     * A String, so compare it with equals("6"), not as a number; an unknown or null value matches
     * none of the listed codes.
     */
    public String buttonStatus;
    public boolean hasFavorite;
    /**
     * An int, while the apply id below is a long.
     */
    public int partJobFavoriteId;
    public long partJobApplyId;
    public long remainPayTime;
    /**
     * Read through getPayInfo(); null when absent, so check it before reading payJob or the
     * prices.
     */
    public NewPayInfoEntity payInfo;
    public CustomizeApplyProcess customizeApplyProcess;
    public DetailFeeEntity jobFeeVO;
    public String salary;
    /**
     * clearingForm and sexRequire carry a key and its display text as ChineseMode.
     */
    public ChineseMode clearingForm;
    public List<String> labels;
    public String jobDateDesc;
    public String jobTime;
    public String addressDetail;
    /**
     * getDistance() returns this wrapper and its own getDistance() gives the text, so reading the
     * text takes two null checks.
     */
    public Distance distance;
    public String jobDesc;
    public int jobCount;
    public int entryCount;
    public List<SignUserEntity> users;
    public CompanyEntity company;
    public ChineseMode sexRequire;
    public boolean needHeight;
    public String heightRequire;
    public boolean needHealth;
    public int diploma;
    public String bonus;
    public String welfare;
    public String salaryTicketDesc;
    public String interviewTime;
    public String interviewAddress;
    public String channelTips;
    public String secureTipsImage;
    public List<JobPicture> jobPictures;
    /** How many wait in the queue to apply (buttonStatus "7"). */
    public int queueCount;
    /** The course of an education and training job. */
    public EduTrainEntity eduTrain;

    public static class CustomizeApplyProcess implements Serializable {
        public String applyButtonText;
    }

    public static class Distance implements Serializable {
        public String distance;

        public String getDistance() {
            return distance;
        }
    }

    /**
     * A picture of the job; type 0 is shown in the description.
     */
    public static class JobPicture implements Serializable {
        public String picture;
        public int pictureType;

        public String getPicture() {
            return picture;
        }

        public int getPictureType() {
            return pictureType;
        }
    }

    public long getPartJobId() {
        return partJobId;
    }

    public String getTitle() {
        return title;
    }

    public String getClient_p_matchJobId() {
        return client_p_matchJobId;
    }

    public long getVirtualPartJobId() {
        return virtualPartJobId;
    }

    public void setVirtualPartJobId(long virtualPartJobId) {
        this.virtualPartJobId = virtualPartJobId;
    }

    public boolean isOffOnlineJob() {
        return offOnlineJob;
    }

    public boolean isDelayJob() {
        return delayJob;
    }

    public long getC2() {
        return c2;
    }

    public long getC3() {
        return c3;
    }

    public String getButtonStatus() {
        return buttonStatus;
    }

    public boolean isHasFavorite() {
        return hasFavorite;
    }

    public int getPartJobFavoriteId() {
        return partJobFavoriteId;
    }

    public long getPartJobApplyId() {
        return partJobApplyId;
    }

    public NewPayInfoEntity getPayInfo() {
        return payInfo;
    }

    public CustomizeApplyProcess getCustomizeApplyProcess() {
        return customizeApplyProcess;
    }

    public String getSalary() {
        return salary;
    }

    public ChineseMode getClearingForm() {
        return clearingForm;
    }

    public String getJobDateDesc() {
        return jobDateDesc;
    }

    public String getJobTime() {
        return jobTime;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public Distance getDistance() {
        return distance;
    }

    public String getJobDesc() {
        return jobDesc;
    }

    public int getJobCount() {
        return jobCount;
    }

    public int getEntryCount() {
        return entryCount;
    }

    /**
     * Returns the field's list itself, so changes by the caller change this detail.
     */
    public List<SignUserEntity> getUsers() {
        return users;
    }

    public CompanyEntity getCompany() {
        return company;
    }

    public ChineseMode getSexRequire() {
        return sexRequire;
    }

    public boolean isNeedHeight() {
        return needHeight;
    }

    public String getHeightRequire() {
        return heightRequire;
    }

    public boolean isNeedHealth() {
        return needHealth;
    }

    public int getDiploma() {
        return diploma;
    }

    public String getBonus() {
        return bonus;
    }

    public String getWelfare() {
        return welfare;
    }

    public String getSalaryTicketDesc() {
        return salaryTicketDesc;
    }

    public String getInterviewTime() {
        return interviewTime;
    }

    public String getInterviewAddress() {
        return interviewAddress;
    }

    public String getChannelTips() {
        return channelTips;
    }

    public List<JobPicture> getJobPictures() {
        return jobPictures;
    }

    /**
     * Named unlike the other getters, so tools that find properties by get or is prefixes, such as
     * JavaBeans introspection, do not see eduTrain through it.
     */
    public EduTrainEntity eduTrainEntity() {
        return eduTrain;
    }
}
