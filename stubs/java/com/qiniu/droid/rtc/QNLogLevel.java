// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): log levels, in the order of org.webrtc.Logging.Severity (RtcEngine maps them by ordinal).
package com.qiniu.droid.rtc;

public enum QNLogLevel {
    VERBOSE,
    INFO,
    WARNING,
    ERROR,
    NONE
}
