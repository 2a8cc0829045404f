package com.caltebex.sns.data.http.model;

public class TaskMsg {
    private String msg;
    private int num;
    private int status;

    public String getMsg() {
        return msg;
    }

    public int getNum() {
        return num;
    }

    public int getStatus() {
        return status;
    }
}
