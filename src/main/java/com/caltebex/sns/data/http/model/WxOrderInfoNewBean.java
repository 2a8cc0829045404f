/*
 * Models a gift order sent by a buyer as a chat message. It holds both parties' uid, user id,
 * nickname and avatar, plus the wxCode and the gift's id, name, image and price. It also holds the
 * order id, a message id, a link and the order status. myRule and fzpUrl start with preset values
 * on every new instance, while all other fields start at 0 or null until set. The status moves
 * through 0, 1 and 2 as the inline comment describes, and each step produces its own message.
 */
package com.caltebex.sns.data.http.model;

import java.io.Serializable;

//买家发出
public class WxOrderInfoNewBean implements Serializable{
    /**
     * Defaults to 1, the right side per the inline note, so the left side is shown only after
     * setMyRule(0); any other int is stored too.
     */
    int myRule=1;//1右 0左
    int fromUid;
    String fromUidUserId;
    String fromUserNickName;
    String fromUserHeadImgUrl;
    int toUid;
    String toUidUserId;
    String toUserNickName;
    String toUserHeadImgUrl;
    /**
     * Unlike WxOrderInfoBean, the receiver here has an int uid as well as a String user id.
     */
    String wxCode;

    int giftId;
    String giftName;
    String giftImgUrl;
    int giftPrice;

    int orderId;
    /**
     * Kept as a String, unlike the int orderId, so it is compared with equals rather than ==.
     */
    String mesgId;
    /**
     * Every instance starts with this link, so a caller that never calls setFzpUrl still gets a
     * non-null value, and only setFzpUrl(null) clears it.
     */
    String fzpUrl="https://files.example/web/fzpxc.html";
//订单状态 0:买家点击微信交易  给卖家发送消息  1:卖家点击确认收单  给买家发送消息  2:已确认为交易完成  给卖家和买家发送消息
//对于交易状态  每发送一个状态对应一个消息内容
    int status;


    /**
     * Kept as a String, so ordering orders by time depends on the text format the value arrives
     * in.
     */
    String ctime;

    public int getMyRule() {
        return myRule;
    }

    public void setMyRule(int myRule) {
        this.myRule = myRule;
    }

    public int getFromUid() {
        return fromUid;
    }

    public void setFromUid(int fromUid) {
        this.fromUid = fromUid;
    }

    public String getFromUidUserId() {
        return fromUidUserId;
    }

    public void setFromUidUserId(String fromUidUserId) {
        this.fromUidUserId = fromUidUserId;
    }

    public String getFromUserNickName() {
        return fromUserNickName;
    }

    public void setFromUserNickName(String fromUserNickName) {
        this.fromUserNickName = fromUserNickName;
    }

    public String getFromUserHeadImgUrl() {
        return fromUserHeadImgUrl;
    }

    public void setFromUserHeadImgUrl(String fromUserHeadImgUrl) {
        this.fromUserHeadImgUrl = fromUserHeadImgUrl;
    }

    public int getToUid() {
        return toUid;
    }

    public void setToUid(int toUid) {
        this.toUid = toUid;
    }

    public String getToUidUserId() {
        return toUidUserId;
    }

    public void setToUidUserId(String toUidUserId) {
        this.toUidUserId = toUidUserId;
    }

    public String getToUserNickName() {
        return toUserNickName;
    }

    public void setToUserNickName(String toUserNickName) {
        this.toUserNickName = toUserNickName;
    }

    public String getToUserHeadImgUrl() {
        return toUserHeadImgUrl;
    }

    public void setToUserHeadImgUrl(String toUserHeadImgUrl) {
        this.toUserHeadImgUrl = toUserHeadImgUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFzpUrl() {
        return fzpUrl;
    }

    public void setFzpUrl(String fzpUrl) {
        this.fzpUrl = fzpUrl;
    }

    public String getWxCode() {
        return wxCode;
    }

    public void setWxCode(String wxCode) {
        this.wxCode = wxCode;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftImgUrl() {
        return giftImgUrl;
    }

    public void setGiftImgUrl(String giftImgUrl) {
        this.giftImgUrl = giftImgUrl;
    }

    public int getGiftPrice() {
        return giftPrice;
    }

    public void setGiftPrice(int giftPrice) {
        this.giftPrice = giftPrice;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getMesgId() {
        return mesgId;
    }

    public void setMesgId(String mesgId) {
        this.mesgId = mesgId;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }
}
