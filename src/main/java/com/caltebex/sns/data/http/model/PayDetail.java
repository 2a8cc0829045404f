/*
 * Holds one payment record with snake_case fields and matching accessors: identifiers, product id
 * and name, BigDecimal amounts for payment, refund and diamonds, String times and an int status.
 * Every value is stored as given. Nothing here checks refund_amount against pay_amount or relates
 * status to the refund times.
 */
package com.caltebex.sns.data.http.model;

import java.math.BigDecimal;

/**
 * 充值记录ITEM
 */

public class PayDetail {


    /**
     * thirdparty_type
     */
    String thirdparty_type;
    /**
     * uid
     */
    int uid;
    /**
     * refund_success_time
     */
    String refund_success_time;

    /**
     * The times (refund_success_time, refund_time, pay_success_time) are raw Strings; nothing
     * parses them, so sorting by time needs parsing in the caller.
     */
    public String getRefund_success_time() {
        return refund_success_time;
    }

    public void setRefund_success_time(String refund_success_time) {
        this.refund_success_time = refund_success_time;
    }

    public String getRefund_time() {
        return refund_time;
    }

    public void setRefund_time(String refund_time) {
        this.refund_time = refund_time;
    }

    /**
     * refund_time
     */
    String refund_time;

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    /**
     * product_id is an int while product_name is a separate String; neither is looked up from the
     * other here.
     */
    int product_id;
    /**
     * 支付金额
     */
    BigDecimal pay_amount;

    /**
     * The BigDecimal amounts keep their scale, so 18.00 and 18.0 give 0 under compareTo but are
     * not equal under equals; compare amounts with compareTo.
     */
    public BigDecimal getPay_amount() {
        return pay_amount;
    }

    public BigDecimal getDiamonds() {
        return diamonds;
    }

    public void setDiamonds(BigDecimal diamonds) {
        this.diamonds = diamonds;
    }

    public void setPay_amount(BigDecimal pay_amount) {
        this.pay_amount = pay_amount;
    }

    public BigDecimal getRefund_amount() {
        return refund_amount;
    }

    public void setRefund_amount(BigDecimal refund_amount) {
        this.refund_amount = refund_amount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPay_success_time() {
        return pay_success_time;
    }

    public void setPay_success_time(String pay_success_time) {
        this.pay_success_time = pay_success_time;
    }

    public String getThirdparty_transaction_id() {
        return thirdparty_transaction_id;
    }

    public void setThirdparty_transaction_id(String thirdparty_transaction_id) {
        this.thirdparty_transaction_id = thirdparty_transaction_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    /**
     * 退款金额
     */
    BigDecimal refund_amount;
    /**
     * 备注
     */
    String remark;
    /**
     * 支付时间
     */
    String pay_success_time;
    /**
     * 第三方交易id
     */
    String thirdparty_transaction_id;
    /**
     * 产品名
     */
    String product_name;
    /**
     * 状态
     */
    int status;
    /**
     * diamonds
     */
    BigDecimal diamonds;

    public String getThirdparty_type() {
        return thirdparty_type;
    }

    public void setThirdparty_type(String thirdparty_type) {
        this.thirdparty_type = thirdparty_type;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * status is a bare int with no constants here; an unset record reads 0, the same as a received
     * 0.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


}
