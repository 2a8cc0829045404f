package com.caltebex.sns.data.http.model;

import java.io.Serializable;

public class UserPhoto implements Serializable {
    private int id;
    private String name;
    private String imgUrl;
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getStatus() {
        return status;
    }
}
