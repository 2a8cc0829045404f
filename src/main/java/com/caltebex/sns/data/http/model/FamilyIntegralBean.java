/*
 * Holds three int amounts, cvrDiamond, balance and cvrMoney, each with a setter and getter; none
 * is derived from the others, and all start at 0.
 */
package com.caltebex.sns.data.http.model;

public class FamilyIntegralBean {
    private int cvrDiamond;
    private int balance;
    private int cvrMoney;

    public void setCvrDiamond(int cvrDiamond) {
        this.cvrDiamond = cvrDiamond;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setCvrMoney(int cvrMoney) {
        this.cvrMoney = cvrMoney;
    }

    public int getCvrDiamond() {
        return cvrDiamond;
    }

    public int getBalance() {
        return balance;
    }

    public int getCvrMoney() {
        return cvrMoney;
    }
}
