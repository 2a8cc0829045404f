package com.caltebex.sns.data.http.model;

public class CallCommentTag {
    private String tag;
    private int start;

    public String getTag() {
        return tag;
    }

    public int getStart() {
        return start;
    }
}
