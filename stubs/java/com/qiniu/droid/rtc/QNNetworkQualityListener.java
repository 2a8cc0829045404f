// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): network quality reports (from the native client).
package com.qiniu.droid.rtc;

public interface QNNetworkQualityListener {
}
