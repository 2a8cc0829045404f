// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): a track's identity and state.
package com.qiniu.droid.rtc;

public interface QNTrack {
    String getTrackID();

    String getTag();

    boolean isVideo();

    boolean isMuted();
}
