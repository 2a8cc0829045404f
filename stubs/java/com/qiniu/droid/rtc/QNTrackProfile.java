// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): a remote video profile (set by the native client).
package com.qiniu.droid.rtc;

public enum QNTrackProfile {
}
