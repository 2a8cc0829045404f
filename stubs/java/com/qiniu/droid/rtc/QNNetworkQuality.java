// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): a user's network quality (filled by the native client).
package com.qiniu.droid.rtc;

public class QNNetworkQuality {
}
