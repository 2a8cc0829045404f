// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): media relay results (from the native client).
package com.qiniu.droid.rtc;

public interface QNMediaRelayResultCallback {
}
