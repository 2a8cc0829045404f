package com.caltebex.sns.data.http.model;

import java.util.List;

public class NewDynamicBean {
    private int id;
    private int uid;
    private String userId;
    private String nickName;
    private String headImgUrl;
    private int sex;
    private int age;
    private String content;
    private List<String> imgUrls;
    private String ctime;
    private String city;
    private int likes;
    private int comNum;
    private boolean like;
    private int chatUp;

    public int getId() {
        return id;
    }

    public int getUid() {
        return uid;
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

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public String getCtime() {
        return ctime;
    }

    public String getCity() {
        return city;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getComNum() {
        return comNum;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public int isChatUp() {
        return chatUp;
    }

    public void setChatUp(int chatUp) {
        this.chatUp = chatUp;
    }
}
