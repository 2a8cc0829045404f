/*
 * Serializable bundle for commenting on one call: call and user ids, nickname and head image,
 * chosen tags, call time, two diamond figures and a free count. It has only plain getters and
 * setters, and no field is checked or derived.
 */
package com.caltebex.sns.event;

import com.caltebex.sns.data.http.model.CallCommentTag;

import java.io.Serializable;
import java.util.List;

public class CallCommentEvent implements Serializable {

    /**
     * A fixed id means serialized forms do not depend on the default id the runtime would
     * otherwise compute from the class shape.
     */
    private static final long serialVersionUID = 6465198351058235015L;

    int callId;
    int uid;
    String userId;
    String userNickName;
    String userHeadImgUlr;
    /**
     * setTagList stores the caller's list reference as is, so later changes to that list show
     * through getTagList.
     */
    List<CallCommentTag> tagList;
    /**
     * The only field with an explicit initial value; it stays 0 until setIsProcess changes it.
     */
    int isProcess = 0;
    int callTime;
    int diamond;
    int diamond2;
    int freeCount;

    public int getCallId() {
        return callId;
    }

    public void setCallId(int callId) {
        this.callId = callId;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getUserHeadImgUlr() {
        return userHeadImgUlr;
    }

    public void setUserHeadImgUlr(String userHeadImgUlr) {
        this.userHeadImgUlr = userHeadImgUlr;
    }

    public List<CallCommentTag> getTagList() {
        return tagList;
    }

    public void setTagList(List<CallCommentTag> tagList) {
        this.tagList = tagList;
    }

    public int getIsProcess() {
        return isProcess;
    }

    public void setIsProcess(int isProcess) {
        this.isProcess = isProcess;
    }

    public int getCallTime() {
        return callTime;
    }

    public void setCallTime(int callTime) {
        this.callTime = callTime;
    }

    public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public int getDiamond2() {
        return diamond2;
    }

    public void setDiamond2(int diamond2) {
        this.diamond2 = diamond2;
    }

    public int getFreeCount() {
        return freeCount;
    }

    public void setFreeCount(int freeCount) {
        this.freeCount = freeCount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
