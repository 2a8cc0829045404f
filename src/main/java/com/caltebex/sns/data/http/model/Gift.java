package com.caltebex.sns.data.http.model;

public class Gift {
    private int id;
    private String name;
    private String imgUrl;
    private String svgUrl;
    private int price;
    private int num;
    private String labelUrl;
    private int place;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getSvgUrl() {
        return svgUrl;
    }

    public int getPrice() {
        return price;
    }

    public int getNum() {
        return num;
    }

    public String getLabelUrl() {
        return labelUrl;
    }

    public int getPlace() {
        return place;
    }
}
