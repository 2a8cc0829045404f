// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): client roles.
package com.qiniu.droid.rtc;

public enum QNClientRole {
    BROADCASTER,
    AUDIENCE
}
