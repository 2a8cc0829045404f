// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): a track published from this device.
package com.qiniu.droid.rtc;

public interface QNLocalTrack extends QNTrack {
    void setMuted(boolean muted);

    void destroy();
}
