/*
 * Holds one configuration entry as independent fields with plain accessors. Nothing here relates
 * lowest, maxMoney and feeRate or applies the fee, so any amount check or fee calculation lives in
 * callers.
 */
package com.caltebex.sns.data.http.model;

public class MoneyConfigBean {

    /**
     * name : 支付宝
     * aisle : 11
     * type : 1
     * feeRate : 0.25
     * lowest : 10
     * desc : 提现申请后请耐心等待，一般提现会在2小时内到帐，复杂情况不超过24小时
     */

    private String name;
    private int aisle;
    private int type;
    /**
     * feeRate is a double, so a value such as 0.25 is stored exactly in binary but 1.88 is not;
     * multiplying an amount by it can leave small remainders that callers must round.
     */
    private double feeRate;
    private int lowest;
    private String desc;
    /**
     * maxMoney : 100
     * status : 1
     */

    private int maxMoney;

    /**
     * status and maxMoney read 0 when never set, the same as a received 0.
     */
    private int status;

    public void setName(String name) {
        this.name = name;
    }

    public void setAisle(int aisle) {
        this.aisle = aisle;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFeeRate(double feeRate) {
        this.feeRate = feeRate;
    }

    public void setLowest(int lowest) {
        this.lowest = lowest;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getName() {
        return name;
    }

    public int getAisle() {
        return aisle;
    }

    public int getType() {
        return type;
    }

    public double getFeeRate() {
        return feeRate;
    }

    public int getLowest() {
        return lowest;
    }

    public String getDesc() {
        return desc;
    }

    public int getMaxMoney() {
        return maxMoney;
    }

    public void setMaxMoney(int maxMoney) {
        this.maxMoney = maxMoney;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


}
