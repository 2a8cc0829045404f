// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): settings of an app-fed audio track.
package com.qiniu.droid.rtc;

public class QNCustomAudioTrackConfig {
    private QNAudioQuality mAudioQuality = QNAudioQualityPreset.STANDARD;

    public QNAudioQuality getAudioQuality() {
        return mAudioQuality;
    }
}
