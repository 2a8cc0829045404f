// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): media relay settings (read by the native client).
package com.qiniu.droid.rtc;

public class QNMediaRelayConfiguration {
}
