// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): a local audio track.
package com.qiniu.droid.rtc;

public interface QNLocalAudioTrack extends QNLocalTrack {
    void setVolume(double volume);

    float getVolumeLevel();

    void setAudioFrameListener(QNAudioFrameListener listener);
}
