package com.caltebex.sns.data.http.model;

import java.math.BigDecimal;

public class IncomeDetailsMessage {
    private int fromUid;
    private String nickName;
    private String headImgUrl;
    private String desc;
    private BigDecimal revenue;
    private int status;
    private String ctime;

    public int getFromUid() {
        return fromUid;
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

    public int getStatus() {
        return status;
    }

    public String getCtime() {
        return ctime;
    }
}
