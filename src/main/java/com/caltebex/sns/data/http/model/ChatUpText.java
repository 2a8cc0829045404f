package com.caltebex.sns.data.http.model;

public class ChatUpText {
    private String text;

    public String getText() {
        return text;
    }
}
