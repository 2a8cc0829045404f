// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): audio quality presets.
package com.qiniu.droid.rtc;

public class QNAudioQualityPreset {
    public static final QNAudioQuality STANDARD = new QNAudioQuality(48000, 1);
    public static final QNAudioQuality HIGH_STEREO = new QNAudioQuality(48000, 2);
}
