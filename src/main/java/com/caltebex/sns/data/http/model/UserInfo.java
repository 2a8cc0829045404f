package com.caltebex.sns.data.http.model;

import java.io.Serializable;
import java.util.List;

public class UserInfo implements Serializable {
    private int id;
    private String userId;
    private String sid;
    private String nickName;
    private String headImgUrl;
    private int sex;
    private int age;
    private String birthday;
    private String signature;
    private String mobile;
    private String prov;
    private String city;
    private String height;
    private String weight;
    private String industry;
    private String occupation;
    private String income;
    private String education;
    private String marital_status;
    private String accept_live;
    private String accept_tryst;
    private String make_friends;
    private String emotional_experience;
    private String voiceMessageUrl;
    private String modifyVoiceMessageUrl;
    private int onlineStatus;
    private String onlineDesc;
    private int follower;
    private int following;
    private int isFollow;
    private int isBlack;
    private int invisible;
    private int isShowInvisible;
    private int isChatUp;
    private int isInit;
    private int meiliLevel;
    private int tuhaoLevel;
    private int priceMesg;
    private int priceVideo;
    private int priceVoice;
    int verifyMobile;
    int verifyIdcard;
    int userCertify;
    private int tuiJianId;
    private String ctime;
    private List<UserPhoto> photoList;
    private List<UserInfoDynamicBean> userDynamics;

    public int getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getSid() {
        return sid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSignature() {
        return signature;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProv() {
        return prov;
    }

    public String getCity() {
        return city;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getIndustry() {
        return industry;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getIncome() {
        return income;
    }

    public String getEducation() {
        return education;
    }

    public String getMarital_status() {
        return marital_status;
    }

    public String getAccept_live() {
        return accept_live;
    }

    public String getAccept_tryst() {
        return accept_tryst;
    }

    public String getMake_friends() {
        return make_friends;
    }

    public String getEmotional_experience() {
        return emotional_experience;
    }

    public String getVoiceMessageUrl() {
        return voiceMessageUrl;
    }

    public String getModifyVoiceMessageUrl() {
        return modifyVoiceMessageUrl;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public String getOnlineDesc() {
        return onlineDesc;
    }

    public int getFollower() {
        return follower;
    }

    public void setFollower(int follower) {
        this.follower = follower;
    }

    public int getFollowing() {
        return following;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getIsBlack() {
        return isBlack;
    }

    public void setIsBlack(int isBlack) {
        this.isBlack = isBlack;
    }

    public int getInvisible() {
        return invisible;
    }

    public void setInvisible(int invisible) {
        this.invisible = invisible;
    }

    public int getIsShowInvisible() {
        return isShowInvisible;
    }

    public int getIsChatUp() {
        return isChatUp;
    }

    public int getIsInit() {
        return isInit;
    }

    public int getMeiliLevel() {
        return meiliLevel;
    }

    public int getTuhaoLevel() {
        return tuhaoLevel;
    }

    public int getPriceMesg() {
        return priceMesg;
    }

    public int getPriceVideo() {
        return priceVideo;
    }

    public int getPriceVoice() {
        return priceVoice;
    }

    public int getVerifyMobile() {
        return verifyMobile;
    }

    public void setVerifyMobile(int verifyMobile) {
        this.verifyMobile = verifyMobile;
    }

    public int getVerifyIdcard() {
        return verifyIdcard;
    }

    public void setVerifyIdcard(int verifyIdcard) {
        this.verifyIdcard = verifyIdcard;
    }

    public int getUserCertify() {
        return userCertify;
    }

    public void setUserCertify(int userCertify) {
        this.userCertify = userCertify;
    }

    public int getTuiJianId() {
        return tuiJianId;
    }

    public String getCtime() {
        return ctime;
    }

    public List<UserPhoto> getPhotoList() {
        return photoList;
    }

    public List<UserInfoDynamicBean> getUserDynamics() {
        return userDynamics;
    }

    public String getRemarkCacheKey() {
        return "key_remark_uid_" + id;
    }
}
