package com.caltebex.sns.data.http.model;

import java.math.BigDecimal;

public class IncomeDetailsCall {
    private int uid;
    private String nickName;
    private String headImgUrl;
    private String desc;
    private BigDecimal revenue;
    private String ctime;

    public int getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getDesc() {
        return desc;
    }

    public BigDecimal getRevenue() {
        return revenue;
    }

    public String getCtime() {
        return ctime;
    }
}
