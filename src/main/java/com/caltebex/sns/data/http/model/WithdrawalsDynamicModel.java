/*
 * Holds one withdrawal record: a uid, an amount, a nickname and an avatar string.
 */
package com.caltebex.sns.data.http.model;

import java.math.BigDecimal;

public class WithdrawalsDynamicModel {
    private int uid;
    /**
     * BigDecimal keeps the amount exact and carries its own scale, so compare with compareTo
     * rather than equals when 1.0 and 1.00 should match; null until set.
     */
    private BigDecimal amount;
    private String nickname;
    private String avatar;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getUid() {
        return uid;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
