// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): audio mixer events.
package com.qiniu.droid.rtc;

public interface QNAudioMixerListener {
    void onStateChanged(QNAudioMixerState state);

    void onMixing(long duration);

    void onError(int errorCode);
}
