package com.caltebex.sns.data.http.model;

import java.math.BigDecimal;

public class LuckDrawInfoBean {
    private String name;
    private String label;
    private BigDecimal showPrice;

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public BigDecimal getShowPrice() {
        return showPrice;
    }
}
