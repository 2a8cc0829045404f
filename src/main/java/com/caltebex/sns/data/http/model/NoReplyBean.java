package com.caltebex.sns.data.http.model;

public class NoReplyBean {
    private int uid;
    private String nickName;
    private String headImgUrl;
    private int msgNum;

    public int getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public int getMsgNum() {
        return msgNum;
    }
}
