// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): changes of a remote track.
package com.qiniu.droid.rtc;

public interface QNTrackInfoChangedListener {
    void onVideoProfileChanged(QNTrackProfile profile);

    void onMuteStateChanged(boolean isMuted);
}
