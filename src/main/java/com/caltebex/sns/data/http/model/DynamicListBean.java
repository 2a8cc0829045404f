/*
 * Holds one list entry as plain mutable state: an int uid and four strings, each read and written
 * only through its own getter and setter, with no validation or derived values.
 */
package com.caltebex.sns.data.http.model;

public class DynamicListBean {
    /**
     * uid defaults to 0 and the string fields to null until their setters run; nothing here checks
     * or converts them.
     */
    private int uid;
    private String headImgUrl;
    private String nickName;
    private String ctime;
    private String content;

    public void setUid(int uid) {
        this.uid = uid;
    }


    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }


    public void setCtime(String ctime) {
        this.ctime = ctime;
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


    public String getCtime() {
        return ctime;
    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
