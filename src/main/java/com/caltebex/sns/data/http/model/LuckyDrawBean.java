/*
 * Describes one purchasable item: two int flags, a name, discount and pid integers, and two
 * BigDecimal amounts, each exposed through a plain setter and getter with no validation or
 * defaults beyond Java's 0 and null.
 */
package com.caltebex.sns.data.http.model;

import java.math.BigDecimal;

public class LuckyDrawBean {


    /**
     * aliPay : 1
     * wxPay : 1
     * price : 998.00
     * showPrice : 998.00
     * name : 188个钻石
     * discount : 0
     * pid : 0
     */

    private int aliPay;
    private int wxPay;
    /**
     * BigDecimal keeps the exact decimal and its scale, so 998.00 and 998.0 give 0 under compareTo
     * but are not equal under equals; compare price with showPrice using compareTo.
     */
    private BigDecimal price;
    private BigDecimal showPrice;
    private String name;
    private int discount;
    private int pid;

    public void setAliPay(int aliPay) {
        this.aliPay = aliPay;
    }

    public void setWxPay(int wxPay) {
        this.wxPay = wxPay;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setShowPrice(BigDecimal showPrice) {
        this.showPrice = showPrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public int getAliPay() {
        return aliPay;
    }

    public int getWxPay() {
        return wxPay;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public BigDecimal getShowPrice() {
        return showPrice;
    }

    public String getName() {
        return name;
    }

    public int getDiscount() {
        return discount;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }
}
