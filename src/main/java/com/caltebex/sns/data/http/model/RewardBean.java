package com.caltebex.sns.data.http.model;

import java.math.BigDecimal;

/**
 * 周奖励（weekReward/myList）
 */
public class RewardBean {
    private String statDay;
    private String desc;
    private BigDecimal reward;

    public String getStatDay() {
        return statDay;
    }

    public String getDesc() {
        return desc;
    }

    public BigDecimal getReward() {
        return reward;
    }
}
