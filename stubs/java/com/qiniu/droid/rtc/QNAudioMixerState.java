// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): audio mixer states.
package com.qiniu.droid.rtc;

public enum QNAudioMixerState {
    MIXING,
    PAUSED,
    STOPPED,
    COMPLETED
}
