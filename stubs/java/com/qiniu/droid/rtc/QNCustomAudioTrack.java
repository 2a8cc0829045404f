// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): an audio track fed by the app.
package com.qiniu.droid.rtc;

public interface QNCustomAudioTrack extends QNLocalAudioTrack {
    void pushAudioFrame(QNAudioFrame frame);
}
