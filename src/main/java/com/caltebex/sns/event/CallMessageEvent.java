package com.caltebex.sns.event;

public class CallMessageEvent {
    private String message;

    public String getMessage() {
        return message;
    }
}
