/*
 * Holds a set of earnings figures: six int counters for day totals and unsettled amounts, plus
 * three BigDecimal amounts. The fields have package-private access, so code in the same package
 * can read or write them directly as well as through the getters and setters.
 */
package com.caltebex.sns.data.http.model;

import java.math.BigDecimal;

public class TodayStat {
    int userTodayAmount;// 用戶当日紅豆收入
    int userTodayRevenue;// 用戶当日欢朵收入
    int unsettledAmount;// 未结算收益
    int unsettledAmount2;// 待系统结算的收益
    int unsettledFreeAmount;// 未结算免费欢朵
    int unsettledCrystal;// 未结算水晶
    /**
     * The BigDecimal fields keep exact decimal values and are null until set, while the int
     * counters read as 0. A caller summing them must handle null before calling add.
     */
    BigDecimal recevAmount;// 待领取收益
    /**
     * Like recevAmount, rechAmount and settAmount are only stored and returned, and nothing here
     * sums them or checks them against the other amounts.
     */
    BigDecimal rechAmount;
    BigDecimal settAmount;

    public BigDecimal getSettAmount() {
        return settAmount;
    }

    public void setSettAmount(BigDecimal settAmount) {
        this.settAmount = settAmount;
    }

    public BigDecimal getRecevAmount() {
        return recevAmount;
    }

    public void setRecevAmount(BigDecimal recevAmount) {
        this.recevAmount = recevAmount;
    }

    public BigDecimal getRechAmount() {
        return rechAmount;
    }

    public void setRechAmount(BigDecimal rechAmount) {
        this.rechAmount = rechAmount;
    }

    public int getUserTodayAmount() {
        return userTodayAmount;
    }

    public void setUserTodayAmount(int userTodayAmount) {
        this.userTodayAmount = userTodayAmount;
    }

    public int getUserTodayRevenue() {
        return userTodayRevenue;
    }

    public void setUserTodayRevenue(int userTodayRevenue) {
        this.userTodayRevenue = userTodayRevenue;
    }

    public int getUnsettledAmount() {
        return unsettledAmount;
    }

    public void setUnsettledAmount(int unsettledAmount) {
        this.unsettledAmount = unsettledAmount;
    }

    public int getUnsettledAmount2() {
        return unsettledAmount2;
    }

    public void setUnsettledAmount2(int unsettledAmount2) {
        this.unsettledAmount2 = unsettledAmount2;
    }

    public int getUnsettledFreeAmount() {
        return unsettledFreeAmount;
    }

    public void setUnsettledFreeAmount(int unsettledFreeAmount) {
        this.unsettledFreeAmount = unsettledFreeAmount;
    }

    public int getUnsettledCrystal() {
        return unsettledCrystal;
    }

    public void setUnsettledCrystal(int unsettledCrystal) {
        this.unsettledCrystal = unsettledCrystal;
    }
}
