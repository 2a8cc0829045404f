// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): a peer in the room.
package com.qiniu.droid.rtc;

import java.util.List;

public interface QNRemoteUser {
    String getUserID();

    String getUserData();

    List<QNRemoteAudioTrack> getAudioTracks();

    List<QNRemoteVideoTrack> getVideoTracks();
}
