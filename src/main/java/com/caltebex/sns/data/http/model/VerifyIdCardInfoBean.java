package com.caltebex.sns.data.http.model;

public class VerifyIdCardInfoBean {
    private String realName;
    private int verifyldcard;

    public String getRealName() {
        return realName;
    }

    public int getVerifyldcard() {
        return verifyldcard;
    }
}
