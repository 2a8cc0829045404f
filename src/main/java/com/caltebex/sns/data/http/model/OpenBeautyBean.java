package com.caltebex.sns.data.http.model;

public class OpenBeautyBean {
    private boolean status;
    private String message;
    private String message2;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getMessage2() {
        return message2;
    }
}
