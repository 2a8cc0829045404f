package com.caltebex.sns.data.http.model;

public class CallInfo {
    public static final int ERR_CODE_NO_BALANCE = 1777;
    public static final int ERR_CODE_LOCK = 1778;
    public static final int ERR_CODE_LOCK_LONG = 1779;

    private int errCode;
    private String errMessage;
    private int freeTime;
    private int price;
    private String targetUserId;
    private String targetNickName;
    private String targetHeadImgUrl;
    private String backgroundImgUrl;
    private String backgroundVideoUrl;
    private String prov;
    private String city;
    private String targetHeight;
    private String targetWeight;
    private String targetWork;
    private String targetIncome;
    private String targetEducation;
    private String targetMaritalStatus;

    public int getErrCode() {
        return errCode;
    }

    public String getErrMessage() {
        return errMessage;
    }

    public int getFreeTime() {
        return freeTime;
    }

    public int getPrice() {
        return price;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public String getTargetNickName() {
        return targetNickName;
    }

    public String getTargetHeadImgUrl() {
        return targetHeadImgUrl;
    }

    public String getBackgroundImgUrl() {
        return backgroundImgUrl;
    }

    public String getBackgroundVideoUrl() {
        return backgroundVideoUrl;
    }

    public String getProv() {
        return prov;
    }

    public String getCity() {
        return city;
    }

    public String getTargetHeight() {
        return targetHeight;
    }

    public String getTargetWeight() {
        return targetWeight;
    }

    public String getTargetWork() {
        return targetWork;
    }

    public String getTargetIncome() {
        return targetIncome;
    }

    public String getTargetEducation() {
        return targetEducation;
    }

    public String getTargetMaritalStatus() {
        return targetMaritalStatus;
    }
}
