package com.caltebex.sns.data.http.model;

import java.math.BigDecimal;

public class UserTakeMoney {
    private String bankName;
    private String bankRealName;
    private String bankAccount;
    private BigDecimal optMoney;
    private int aisle;
    private int status;
    private String ctime;

    public String getBankName() {
        return bankName;
    }

    public String getBankRealName() {
        return bankRealName;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public BigDecimal getOptMoney() {
        return optMoney;
    }

    public int getAisle() {
        return aisle;
    }

    public int getStatus() {
        return status;
    }

    public String getCtime() {
        return ctime;
    }
}
