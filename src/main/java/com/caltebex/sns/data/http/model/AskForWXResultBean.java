package com.caltebex.sns.data.http.model;

public class AskForWXResultBean {
    private boolean isAsk;
    private int minute;
    private int needMinute;
    private String orderId;

    public boolean getIsAsk() {
        return isAsk;
    }

    public int getMinute() {
        return minute;
    }

    public int getNeedMinute() {
        return needMinute;
    }

    public String getOrderId() {
        return orderId;
    }
}
