/*
 * Carries two independent int counters with plain accessors; each reads 0 until set, and neither
 * is derived from the other.
 */
package com.caltebex.sns.data.http.model;

public class NoReplyFriendBean {
    int noContactNum;
    int noReplyNum;

    public int getNoContactNum() {
        return noContactNum;
    }

    public void setNoContactNum(int noContactNum) {
        this.noContactNum = noContactNum;
    }

    public int getNoReplyNum() {
        return noReplyNum;
    }

    public void setNoReplyNum(int noReplyNum) {
        this.noReplyNum = noReplyNum;
    }
}
