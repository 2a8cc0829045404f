/*
 * Holds one day's totals: a statDay string and two int totals, revenue and amount, each stored and
 * returned as given. The fields are package-private, so same-package code can also reach them
 * directly.
 */
package com.caltebex.sns.data.http.model;

public class UserIncome {
    String statDay;
    int totalRevenue;
    int totalAmount;

    public int getTotalRevenue() {
        return totalRevenue;
    }

    public void setTotalRevenue(int totalRevenue) {
        this.totalRevenue = totalRevenue;
    }

    public String getStatDay() {
        return statDay;
    }

    public void setStatDay(String statDay) {
        this.statDay = statDay;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }
}
