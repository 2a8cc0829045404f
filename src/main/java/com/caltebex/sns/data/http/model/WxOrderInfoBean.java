/*
 * Describes one gift order tied to a wxCode. It holds the order id, the sender as both an int uid
 * and a String user id, and the receiver's String id. It also holds the gift's id, name, image and
 * price and a status flag. Implementing Serializable lets instances be written and read with Java
 * serialization, and every field type here is itself serializable.
 */
package com.caltebex.sns.data.http.model;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, the version id is derived from the class structure, so
 * adding, removing or retyping a field makes earlier serialized instances unreadable.
 */
public class WxOrderInfoBean implements Serializable{
    private String ctime;
    private int giftId;
    private int fromUid;
    /**
     * Parties are identified by String ids here while fromUid is an int, so the sender has two
     * separate id fields and nothing in this class keeps them consistent.
     */
    private String toUserId;
    private String headImgUrl;
    private String wxCode;
    private int orderId;
    private String fromUserId;
    private String nickName;
    private String giftName;
    private String giftImgUrl;
    /**
     * The price is an int, so fractional amounts cannot be represented.
     */
    private int giftPrice;
    private String fzpUrl;//二维码图片下载地址
    private int status;//状态位

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public void setFromUid(int fromUid) {
        this.fromUid = fromUid;
    }

    public void setWxCode(String wxCode) {
        this.wxCode = wxCode;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftPrice(int giftPrice) {
        this.giftPrice = giftPrice;
    }

    public void setFzpUrl(String fzpUrl) {
        this.fzpUrl = fzpUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public int getFromUid() {
        return fromUid;
    }

    public String getWxCode() {
        return wxCode;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftPrice() {
        return giftPrice;
    }

    public String getFzpUrl() {
        return fzpUrl;
    }

    public int getStatus() {
        return status;
    }

    public String getGiftImgUrl() {
        return giftImgUrl;
    }

    public void setGiftImgUrl(String giftImgUrl) {
        this.giftImgUrl = giftImgUrl;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }
}
