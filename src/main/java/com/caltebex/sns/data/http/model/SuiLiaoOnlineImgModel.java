package com.caltebex.sns.data.http.model;

public class SuiLiaoOnlineImgModel {
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }
}
