// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): settings of an app-fed video track.
package com.qiniu.droid.rtc;

public class QNCustomVideoTrackConfig {
    private QNVideoEncoderConfig mEncoderConfig;

    public QNVideoEncoderConfig getVideoEncoderConfig() {
        return mEncoderConfig;
    }
}
