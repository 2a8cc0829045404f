/*
 * Mutable result of a payment: VIP flag, diamond balance and diamond change as ints, plus a long
 * pay id.
 */
package com.caltebex.sns.event;

public class PaySuccessEvent {
    int isVip;
    int diamonds;
    int optDiamonds;
    /**
     * Long rather than int, unlike the other fields; every field is zero until its setter runs.
     */
    long payid;

    public long getPayid() {
        return payid;
    }

    public void setPayid(long payid) {
        this.payid = payid;
    }

    public int getOptDiamonds() {
        return optDiamonds;
    }

    public void setOptDiamonds(int optDiamonds) {
        this.optDiamonds = optDiamonds;
    }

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
