package com.caltebex.sns.data.http.model;

import java.math.BigDecimal;

public class BalanceBean {
    private BigDecimal commission;
    private int num;

    public BigDecimal getCommission() {
        return commission;
    }

    public int getNum() {
        return num;
    }
}
