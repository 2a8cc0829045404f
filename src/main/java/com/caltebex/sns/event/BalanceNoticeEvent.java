/*
 * Carries a VIP flag and a diamond count as plain ints; both stay zero until their setters run.
 */
package com.caltebex.sns.event;

public class BalanceNoticeEvent {
    int isVip;
    int diamonds;

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getDiamonds() {
        return diamonds;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }
}
