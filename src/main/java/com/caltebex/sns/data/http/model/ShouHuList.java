package com.caltebex.sns.data.http.model;

public class ShouHuList {
    private int fromUid;
    private String fromNickName;
    private String fromHeadImgUrl;
    private int totalAmount;

    public int getFromUid() {
        return fromUid;
    }

    public String getFromNickName() {
        return fromNickName;
    }

    public String getFromHeadImgUrl() {
        return fromHeadImgUrl;
    }

    public int getTotalAmount() {
        return totalAmount;
    }
}
