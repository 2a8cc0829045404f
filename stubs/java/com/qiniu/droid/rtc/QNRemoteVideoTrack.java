// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): a peer's video track.
package com.qiniu.droid.rtc;

public interface QNRemoteVideoTrack extends QNRemoteTrack {
    void play(QNRenderView renderView);

    void setProfile(QNTrackProfile profile);

    boolean isMultiProfileEnabled();

    void setVideoFrameListener(QNVideoFrameListener listener);
}
