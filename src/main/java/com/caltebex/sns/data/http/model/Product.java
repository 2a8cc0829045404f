package com.caltebex.sns.data.http.model;

public class Product {
    private int id;
    private String name;
    private int price;
    private int isDefault;
    private int firstTimeDiamonds;
    private int giveDiamonds;
    private String icon;
    private String bgImgUrl;
    private String bgImgUrl2;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public int getFirstTimeDiamonds() {
        return firstTimeDiamonds;
    }

    public int getGiveDiamonds() {
        return giveDiamonds;
    }

    public String getIcon() {
        return icon;
    }

    public String getBgImgUrl() {
        return bgImgUrl;
    }

    public String getBgImgUrl2() {
        return bgImgUrl2;
    }
}
