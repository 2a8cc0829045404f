/*
 * Carries a remaining-minutes count and a text message; leftMinute defaults to 0 and message to
 * null until set.
 */
package com.caltebex.sns.event;

public class RechargeEvent {
    int leftMinute;
    String message;

    public int getLeftMinute() {
        return leftMinute;
    }

    public void setLeftMinute(int leftMinute) {
        this.leftMinute = leftMinute;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
