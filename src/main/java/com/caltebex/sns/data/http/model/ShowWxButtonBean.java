/*
 * Holds a button's display state: a show flag, its label, an apply value and an order id, read and
 * written through plain accessors with no checks.
 */
package com.caltebex.sns.data.http.model;

public class ShowWxButtonBean {
    private int apply;
    /**
     * The field is named isShow but its accessors are isShow() and setShow(boolean). It is false
     * until set.
     */
    private boolean isShow;
    private String buttonName;
    private int orderId;

    public int getApply() {
        return apply;
    }

    public void setApply(int apply) {
        this.apply = apply;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
