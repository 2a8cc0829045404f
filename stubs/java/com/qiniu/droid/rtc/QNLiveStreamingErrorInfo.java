// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): a live streaming error.
package com.qiniu.droid.rtc;

public class QNLiveStreamingErrorInfo {
    public enum Type {
        START,
        STOP,
        UPDATE
    }

    public final Type type;
    public final int code;
    public final String message;

    public QNLiveStreamingErrorInfo(Type type, int code, String message) {
        this.type = type;
        this.code = code;
        this.message = message;
    }
}
