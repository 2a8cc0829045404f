// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): audio output routes.
package com.qiniu.droid.rtc.model;

public enum QNAudioDevice {
    SPEAKER_PHONE,
    EARPIECE,
    WIRED_HEADSET,
    BLUETOOTH
}
