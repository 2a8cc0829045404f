/*
 * Holds one list row: uid and rid as ints, headImgUrl, nickName and remark as strings, each with a
 * plain getter and setter.
 */
package com.caltebex.sns.data.http.model;

public class FamilyRedListBean {
    private int uid;
    private String headImgUrl;
    private String nickName;
    private int rid;
    /**
     * remark's accessors sit after the others but behave the same way; it is null until setRemark
     * runs.
     */
    private String remark;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public int getUid() {
        return uid;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public int getRid() {
        return rid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
