package com.caltebex.sns.data.http.model;

public class ChatInfo {
    private int canChat;
    private String noChatTip;
    private int goVideo;
    private int onlyVoice;
    private int showChatTopTip;
    private String chatTopTip;
    private String chatTopTipUrl;
    private int showNameCard;
    private int showExtend;
    private int isSg;
    private int isBlack;
    private int isLock;
    private int isLockLong;
    private int invisible;
    private int isShowInvisible;
    private String message;
    private int msgPrice;
    private int friendly;
    private int targetUid;
    private String targetSid;
    private String targetNickName;
    private String targetHeadImgUrl;
    private int targetAge;
    private int targetSex;
    private String targetCity;
    private String targetSignature;
    private int targetOnlineStatus;
    private int targetIsPayUser;
    private int targetUserCertify;
    private int targetVerifyIdcard;

    public int getCanChat() {
        return canChat;
    }

    public String getNoChatTip() {
        return noChatTip;
    }

    public int getGoVideo() {
        return goVideo;
    }

    public int getOnlyVoice() {
        return onlyVoice;
    }

    public int getShowChatTopTip() {
        return showChatTopTip;
    }

    public String getChatTopTip() {
        return chatTopTip;
    }

    public String getChatTopTipUrl() {
        return chatTopTipUrl;
    }

    public int getShowNameCard() {
        return showNameCard;
    }

    public int getShowExtend() {
        return showExtend;
    }

    public int getIsSg() {
        return isSg;
    }

    public int getIsBlack() {
        return isBlack;
    }

    public void setIsBlack(int isBlack) {
        this.isBlack = isBlack;
    }

    public int getIsLock() {
        return isLock;
    }

    public int getIsLockLong() {
        return isLockLong;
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

    public String getMessage() {
        return message;
    }

    public int getMsgPrice() {
        return msgPrice;
    }

    public int getFriendly() {
        return friendly;
    }

    public int getTargetUid() {
        return targetUid;
    }

    public String getTargetSid() {
        return targetSid;
    }

    public String getTargetNickName() {
        return targetNickName;
    }

    public String getTargetHeadImgUrl() {
        return targetHeadImgUrl;
    }

    public int getTargetAge() {
        return targetAge;
    }

    public int getTargetSex() {
        return targetSex;
    }

    public String getTargetCity() {
        return targetCity;
    }

    public String getTargetSignature() {
        return targetSignature;
    }

    public int getTargetOnlineStatus() {
        return targetOnlineStatus;
    }

    public int getTargetIsPayUser() {
        return targetIsPayUser;
    }

    public int getTargetUserCertify() {
        return targetUserCertify;
    }

    public int getTargetVerifyIdcard() {
        return targetVerifyIdcard;
    }
}
