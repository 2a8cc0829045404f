// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): settings of a screen track.
package com.qiniu.droid.rtc;

public class QNScreenVideoTrackConfig {
    private QNVideoEncoderConfig mEncoderConfig;

    public QNVideoEncoderConfig getVideoEncoderConfig() {
        return mEncoderConfig;
    }
}
