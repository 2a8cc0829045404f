package com.caltebex.sns.data.http.model;

public class UserInfoSimple {
    private int id;
    private String userId;
    private String nickName;
    private String headImgUrl;

    public int getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }
}
