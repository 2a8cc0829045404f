// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): a media relay state (set by the native client).
package com.qiniu.droid.rtc;

public enum QNMediaRelayState {
}
