// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): camera facings.
package com.qiniu.droid.rtc;

public enum QNCameraFacing {
    FRONT,
    BACK
}
