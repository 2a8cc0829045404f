package com.caltebex.sns.data.http.model;

import java.math.BigDecimal;

public class UserBalance {
    private int diamonds;
    private int diamonds2;
    private BigDecimal balance;

    public int getDiamonds() {
        return diamonds;
    }

    public int getDiamonds2() {
        return diamonds2;
    }

    public BigDecimal getBalance() {
        return balance;
    }
}
