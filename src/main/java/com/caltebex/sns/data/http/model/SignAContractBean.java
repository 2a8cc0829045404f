package com.caltebex.sns.data.http.model;

public class SignAContractBean {
    private String contractId;

    public String getContractId() {
        return contractId;
    }
}
