// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): connection states.
package com.qiniu.droid.rtc;

public enum QNConnectionState {
    DISCONNECTED,
    CONNECTED
}
