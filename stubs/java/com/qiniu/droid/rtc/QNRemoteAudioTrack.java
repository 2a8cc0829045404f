// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): a peer's audio track.
package com.qiniu.droid.rtc;

public interface QNRemoteAudioTrack extends QNRemoteTrack {
    void setVolume(double volume);

    float getVolumeLevel();

    void setAudioFrameListener(QNAudioFrameListener listener);
}
