/*
 * Immutable wrapper around a single int code fixed at construction.
 */
package com.caltebex.sns.event;

public class EarnMessage {
    int code;

    public EarnMessage(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
