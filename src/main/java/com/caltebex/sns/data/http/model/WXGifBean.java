package com.caltebex.sns.data.http.model;

public class WXGifBean {
    private int id;
    private String name;
    private String imgUrl;
    private int price;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getPrice() {
        return price;
    }
}
