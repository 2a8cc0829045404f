/*
 * Groups a configuration response: a BigDecimal amount, an account string, an agreement URL
 * string, a list of TakeMoneyTypeEntity options and a list of TakeMoneyStatusEntity code and
 * message pairs. The outer bean only stores and returns these by reference, and toString renders
 * all five fields for logging. Nothing here picks an option or evaluates the status list; callers
 * read the lists and decide.
 */
package com.caltebex.sns.data.http.model;

import java.math.BigDecimal;
import java.util.List;

public class MoneyConfigBean2 {


    /**
     * Built by string concatenation, so null fields print as null and alipayAccount is wrapped in
     * single quotes. Each list is rendered by List.toString: TakeMoneyStatusEntity entries print
     * their own msg and code, while TakeMoneyTypeEntity has no override and prints as the default
     * class name and hash.
     */
    @Override
    public String toString() {
        return "MoneyConfigBean2{" +
                "takeMoneyMoney=" + takeMoneyMoney +
                ", alipayAccount='" + alipayAccount + '\'' +
                ", takeMoneyType=" + takeMoneyType +
                ", takeMoneyStatus=" + takeMoneyStatus +
                ", agreementUrl=" + agreementUrl +
                '}';
    }

    /**
     * takeMoneyMoney : 230
     * takeMoneyType : [{"name":"银行","aisle":20,"type":2,"lowest":300,"feeRate":1.88,"status":1,"desc":"目前仅中国银行账户可以提现至银行卡"},{"name":"支付宝","aisle":11,"type":1,"lowest":1,"feeRate":0.25,"status":1,"desc":"提现申请后请耐心等待，一般提现会在2小时内到帐，复杂情况不超过24小时"}]
     * takeMoneyStatus : [{"msg":"身份证正在审核中","code":0},{"msg":"未绑定支付宝或银行卡","code":0},{"msg":"可以提现","code":1}]
     */

    private BigDecimal takeMoneyMoney;
    private String alipayAccount;
    private String agreementUrl;

    /**
     * Both lists are stored by reference with no copy and stay null when their setter was never
     * called, so check before iterating.
     */
    private List<TakeMoneyTypeEntity> takeMoneyType;
    private List<TakeMoneyStatusEntity> takeMoneyStatus;

    public void setTakeMoneyMoney(BigDecimal takeMoneyMoney) {
        this.takeMoneyMoney = takeMoneyMoney;
    }

    public void setTakeMoneyType(List<TakeMoneyTypeEntity> takeMoneyType) {
        this.takeMoneyType = takeMoneyType;
    }

    public void setTakeMoneyStatus(List<TakeMoneyStatusEntity> takeMoneyStatus) {
        this.takeMoneyStatus = takeMoneyStatus;
    }

    public BigDecimal getTakeMoneyMoney() {
        return takeMoneyMoney;
    }

    public List<TakeMoneyTypeEntity> getTakeMoneyType() {
        return takeMoneyType;
    }

    public List<TakeMoneyStatusEntity> getTakeMoneyStatus() {
        return takeMoneyStatus;
    }

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }

    /**
     * Non-static inner class, so plain Java code can create it only through a MoneyConfigBean2
     * instance. It repeats the field set of MoneyConfigBean minus maxMoney, but the two types are
     * unrelated and not interchangeable.
     */
    public class TakeMoneyTypeEntity {
        /**
         * name : 银行
         * aisle : 20
         * type : 2
         * lowest : 300
         * feeRate : 1.88
         * status : 1
         * desc : 目前仅中国银行账户可以提现至银行卡
         */

        private String name;
        private int aisle;
        private int type;
        private int lowest;
        /**
         * A double: 0.25 is stored exactly but 1.88 is not, so fee arithmetic on it should round
         * explicitly.
         */
        private double feeRate;
        private int status;
        private String desc;

        public void setName(String name) {
            this.name = name;
        }

        public void setAisle(int aisle) {
            this.aisle = aisle;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setLowest(int lowest) {
            this.lowest = lowest;
        }

        public void setFeeRate(double feeRate) {
            this.feeRate = feeRate;
        }

        public void setStatus(int status) {
            this.status = status;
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

        public int getLowest() {
            return lowest;
        }

        public double getFeeRate() {
            return feeRate;
        }

        public int getStatus() {
            return status;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * Holds one code and message pair; the list may contain several, and nothing here combines
     * them into a single result.
     */
    public class TakeMoneyStatusEntity {
        /**
         * msg : 身份证正在审核中
         * code : 0
         */

        private String msg;
        private int code;

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public int getCode() {
            return code;
        }

        @Override
        public String toString() {
            return "TakeMoneyStatusEntity{" +
                    "msg='" + msg + '\'' +
                    ", code=" + code +
                    '}';
        }
    }
}
