/*
 * Holds payment options as two int flags, an openType int and two Strings, wxPayAppId and
 * payFailUrl, each behind a plain setter and getter with no defaults beyond Java's 0 and null.
 */
package com.caltebex.sns.data.http.model;

public class PayType {
    //aliPay":1,"wxPay":1,"openType":1,"payFailUrl"
    int aliPay;
    int wxPay;
    String wxPayAppId;

    public int getAliPay() {
        return aliPay;
    }

    public void setAliPay(int aliPay) {
        this.aliPay = aliPay;
    }

    public int getWxPay() {
        return wxPay;
    }

    public void setWxPay(int wxPay) {
        this.wxPay = wxPay;
    }

    public String getWxPayAppId() {
        return wxPayAppId;
    }

    public void setWxPayAppId(String wxPayAppId) {
        this.wxPayAppId = wxPayAppId;
    }

    /**
     * payFailUrl is kept as a raw String; nothing here checks that it is a well-formed URL.
     */
    public String getPayFailUrl() {
        return payFailUrl;
    }

    public void setPayFailUrl(String payFailUrl) {
        this.payFailUrl = payFailUrl;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    String payFailUrl;
  int openType;
}
