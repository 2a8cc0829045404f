package com.caltebex.sns.event;

public class RtcHangUpEvent {
    private String message;

    public String getMessage() {
        return message;
    }
}
