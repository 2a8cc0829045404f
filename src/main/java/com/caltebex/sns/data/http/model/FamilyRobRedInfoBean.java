package com.caltebex.sns.data.http.model;

public class FamilyRobRedInfoBean {
    private String nickName;
    private String headImgUrl;
    private int price;
    private String remark;

    public String getNickName() {
        return nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public int getPrice() {
        return price;
    }

    public String getRemark() {
        return remark;
    }
}
