package com.caltebex.sns.data.http.model;

public class UserBankInfo {
    private String alipayAccount;

    public String getAlipayAccount() {
        return alipayAccount;
    }
}
