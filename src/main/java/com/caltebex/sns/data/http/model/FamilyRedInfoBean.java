/*
 * Holds headImgUrl, nickName and grabTime strings with an int price, plus the totals totalNum,
 * totalPrice, notGrabNum and notGrabPrice. Accessors only copy values in and out.
 */
package com.caltebex.sns.data.http.model;

public class FamilyRedInfoBean {
    private String headImgUrl;
    /**
     * The totals and the notGrab counts are independent ints; no code here derives notGrabNum from
     * totalNum or checks that notGrabPrice stays within totalPrice, so any mismatch passes through
     * as given.
     */
    private int totalNum;
    private int totalPrice;
    private String nickName;
    private int price;
    private String grabTime;
    private int notGrabNum;
    private int notGrabPrice;

    public void setNotGrabPrice(int notGrabPrice) {
        this.notGrabPrice = notGrabPrice;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setGrabTime(String grabTime) {
        this.grabTime = grabTime;
    }

    public void setNotGrabNum(int notGrabNum) {
        this.notGrabNum = notGrabNum;
    }

    public int getNotGrabPrice() {
        return notGrabPrice;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public String getNickName() {
        return nickName;
    }

    public int getPrice() {
        return price;
    }

    public String getGrabTime() {
        return grabTime;
    }

    public int getNotGrabNum() {
        return notGrabNum;
    }
}
