/*
 * Holds the UserInfo of a tapped portrait; IMManager posts it from its portrait click listener.
 */
package com.caltebex.sns.event;

import io.rong.imlib.model.UserInfo;

/**
 * 主动点击用户头像事件
 */
public class OnClickUserHeadEvent {
    private UserInfo userInfo;

    public OnClickUserHeadEvent(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
