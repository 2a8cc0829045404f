/*
 * Holds one income record as plain mutable state: each private field is written only by its setter
 * and read back unchanged by its getter, with no checks or derived values, so a 0 or null means
 * the setter was never called or that value was received.
 */
package com.caltebex.sns.data.http.model;

public class IncomeDetailsRed {

    /**
     * price : 10
     * status : 0
     */

    private String headImgUrl;
    private int fromUid;
    private String nickName;
    private int price;
    /**
     * grabTime is kept as the raw String it was set with; nothing here parses it, so sorting or
     * formatting by time must happen in callers.
     */
    private String grabTime;
    private int status;

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public void setFromUid(int fromUid) {
        this.fromUid = fromUid;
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

    public void setStatus(int status) {
        this.status = status;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public int getFromUid() {
        return fromUid;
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

    public int getStatus() {
        return status;
    }
}
