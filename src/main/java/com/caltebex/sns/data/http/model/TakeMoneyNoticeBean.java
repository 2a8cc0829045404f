package com.caltebex.sns.data.http.model;

public class TakeMoneyNoticeBean {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
