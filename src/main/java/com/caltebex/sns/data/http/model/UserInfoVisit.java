/*
 * Adds a long lastVisitTime, which is 0 until set, to the inherited UserInfo fields.
 */
package com.caltebex.sns.data.http.model;

/**
 * 个人访客  关注的类
 */
public class UserInfoVisit extends UserInfo{
    long lastVisitTime;

    public long getLastVisitTime() {
        return lastVisitTime;
    }

    public void setLastVisitTime(long lastVisitTime) {
        this.lastVisitTime = lastVisitTime;
    }
}
