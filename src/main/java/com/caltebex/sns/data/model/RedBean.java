package com.caltebex.sns.data.model;

import java.math.BigDecimal;

public class RedBean {
    private String message;
    private String message2;
    private BigDecimal value;
    private int valueType;

    public String getMessage() {
        return message;
    }

    public String getMessage2() {
        return message2;
    }

    public BigDecimal getValue() {
        return value;
    }

    public int getValueType() {
        return valueType;
    }
}
