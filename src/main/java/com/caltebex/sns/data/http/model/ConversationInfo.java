package com.caltebex.sns.data.http.model;

public class ConversationInfo {
    private String tag1;
    private String tag2;
    private String tag3;
    private int like;

    public String getTag1() {
        return tag1;
    }

    public String getTag2() {
        return tag2;
    }

    public String getTag3() {
        return tag3;
    }

    public int getLike() {
        return like;
    }
}
