package com.caltebex.sns.event;

public class SuiLiaoInviEvent {
    private String roomId;
    private String nickName;
    private String headImgUrl;
    private int age;

    public String getRoomId() {
        return roomId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public int getAge() {
        return age;
    }
}
