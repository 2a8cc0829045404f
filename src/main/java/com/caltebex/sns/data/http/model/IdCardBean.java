package com.caltebex.sns.data.http.model;

public class IdCardBean {
    private String name;
    private String card;

    public String getName() {
        return name;
    }

    public String getCard() {
        return card;
    }
}
