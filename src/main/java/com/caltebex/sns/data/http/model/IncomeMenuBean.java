package com.caltebex.sns.data.http.model;

public class IncomeMenuBean {
    private String title;
    private String url;
    private int mark;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getMark() {
        return mark;
    }
}
