package com.caltebex.sns.data.vo;

public class BannerInfo {
    private String imgUrl;
    private String actionUrl;

    public BannerInfo(String imgUrl, String actionUrl) {
        this.imgUrl = imgUrl;
        this.actionUrl = actionUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getActionUrl() {
        return actionUrl;
    }
}
