package com.caltebex.sns.data.http.model;

public class AskForWxRecordBean {
    private int orderId;
    private String nickName;
    private String headImgUrl;
    private String giftName;
    private String imgUrl;
    private int price;
    private int status;
    private String ctime;

    public int getOrderId() {
        return orderId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public String getCtime() {
        return ctime;
    }
}
