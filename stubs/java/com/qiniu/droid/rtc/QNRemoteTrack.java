// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): a track published by a peer.
package com.qiniu.droid.rtc;

public interface QNRemoteTrack extends QNTrack {
    boolean isSubscribed();

    void setTrackInfoChangedListener(QNTrackInfoChangedListener listener);
}
