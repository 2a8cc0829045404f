/*
 * Client modes with the integer values shared with native code; fromNativeIndex maps by
 * declaration order, so 0 gives RTC and 1 gives LIVE.
 */
package com.qiniu.droid.rtc;

public enum QNClientMode {
    RTC(0),
    LIVE(1);

    private final int mValue;

    QNClientMode(int value) {
        this.mValue = value;
    }

    public final int getValue() {
        return this.mValue;
    }

    static QNClientMode fromNativeIndex(int nativeIndex) {
        return QNClientMode.values()[nativeIndex];
    }
}
