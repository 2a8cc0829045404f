/*
 * Holds one mutable tips string, with only the default constructor.
 */
package com.caltebex.sns.event;

public class Balance2NoticeEvent {
    String Tips;

    public String getTips() {
        return Tips;
    }

    public void setTips(String tips) {
        Tips = tips;
    }
}
