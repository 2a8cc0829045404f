package com.caltebex.sns.data.http.model;

public class ConsumerDetail {
    private int toUid;
    private String nickName;
    private String headImgUrl;
    private String desc;
    private int optDiamonds;
    private String ctime;

    public int getToUid() {
        return toUid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getDesc() {
        return desc;
    }

    public int getOptDiamonds() {
        return optDiamonds;
    }

    public String getCtime() {
        return ctime;
    }
}
