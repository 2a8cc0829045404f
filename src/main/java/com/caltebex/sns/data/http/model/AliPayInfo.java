package com.caltebex.sns.data.http.model;

public class AliPayInfo {
    private String certifyId;
    private String certifyUrl;

    public String getCertifyId() {
        return certifyId;
    }

    public String getCertifyUrl() {
        return certifyUrl;
    }
}
