package com.caltebex.sns.data.http.model;

public class FamilyGiftBean {
    private String logId;

    public String getLogId() {
        return logId;
    }
}
