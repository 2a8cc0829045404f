package com.caltebex.sns.data.http.model;

public class DeviceBean {
    private String devId;
    private String unionDevId;

    public String getDevId() {
        return devId;
    }

    public String getUnionDevId() {
        return unionDevId;
    }
}
