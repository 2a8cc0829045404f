package com.caltebex.sns.event;

public class RedDialogEvent {
    private String data;

    public String getData() {
        return data;
    }
}
