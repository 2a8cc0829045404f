package com.caltebex.sns.data.http.model;

import java.math.BigDecimal;

public class IncomeDetailsGift {
    private int fromUid;
    private String nickName;
    private String headImgUrl;
    private String giftName;
    private int count;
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

    public String getGiftName() {
        return giftName;
    }

    public int getCount() {
        return count;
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
