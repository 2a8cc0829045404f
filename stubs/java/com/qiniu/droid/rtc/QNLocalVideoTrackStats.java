// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): local video statistics (filled by the native client).
package com.qiniu.droid.rtc;

public class QNLocalVideoTrackStats {
}
