package com.caltebex.sns.data.http.model;

import java.math.BigDecimal;

public class IncomeDetailsTask {
    private String taskName;
    private BigDecimal reward;
    private String ctime;

    public String getTaskName() {
        return taskName;
    }

    public BigDecimal getReward() {
        return reward;
    }

    public String getCtime() {
        return ctime;
    }
}
