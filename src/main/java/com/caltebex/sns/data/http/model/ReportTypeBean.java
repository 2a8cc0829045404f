package com.caltebex.sns.data.http.model;

public class ReportTypeBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
