/*
 * Serializable holder of a user's black-list flag, keyed by both an Integer uid and a string user
 * id, and built either empty or all at once.
 */
package com.caltebex.sns.event;

import java.io.Serializable;

public class BlackUserEvent implements Serializable {
    /**
     * Boxed, so it stays null after the no-argument constructor, while isBlack then defaults to 0.
     */
    private Integer uid;
    private String userId;
    private int isBlack;

    public BlackUserEvent() {
    }

    public BlackUserEvent(Integer uid, String userId, int isBlack) {
        this.uid = uid;
        this.userId = userId;
        this.isBlack = isBlack;
    }

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getIsBlack() {
        return isBlack;
    }

    public void setIsBlack(int isBlack) {
        this.isBlack = isBlack;
    }

    @Override
    public String toString() {
        // Prints all three fields and quotes userId, so a null id appears as 'null' inside the
        // quotes.
        return "BlackUserEvent{" +
                "uid=" + uid +
                ", userId='" + userId + '\'' +
                ", isBlack=" + isBlack +
                '}';
    }
}
