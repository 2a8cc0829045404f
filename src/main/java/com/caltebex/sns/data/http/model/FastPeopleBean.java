/*
 * Holds one contact row and places a locally stored remark over the nickname. getNickName reads
 * SPUtils on every call using the current uid, so setUid should run before the name is read.
 * setNickName only stores the server value, which getNickName returns when no remark is found; the
 * other fields are plain stored values.
 */
package com.caltebex.sns.data.http.model;

import android.text.TextUtils;

import me.goldze.mvvmhabit.utils.SPUtils;

public class FastPeopleBean {
    private int uid;
    private int unReplayMsg;
    private String headImgUrl;
    private String nickName;
    private String userId;
    private String lastTime;
    private String areaMsg;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUid() {
        return uid;
    }

    public int getUnReplayMsg() {
        return unReplayMsg;
    }

    public void setUnReplayMsg(int unReplayMsg) {
        this.unReplayMsg = unReplayMsg;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    /**
     * With uid 42 the lookup key is key_remark_uid_42; if uid is still 0 it looks up
     * key_remark_uid_0. TextUtils.isEmpty treats both null and "" as absent, so an empty remark
     * falls back to nickName.
     */
    public String getNickName() {
        // A locally saved remark for this user takes precedence over the server nickname
        String remarkNickName = SPUtils.getInstance().getString("key_remark_uid_" + uid);
        if (TextUtils.isEmpty(remarkNickName)) {
            return nickName;
        } else {
            return remarkNickName;
        }
    }

    public String getUserId() {
        return userId;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public String getAreaMsg() {
        return areaMsg;
    }

    public void setAreaMsg(String areaMsg) {
        this.areaMsg = areaMsg;
    }
}
