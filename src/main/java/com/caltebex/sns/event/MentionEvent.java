package com.caltebex.sns.event;

public class MentionEvent {
    private String userId;

    public MentionEvent(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
