// Stand-in for RongCloud RTCLib (vendor SDK, not served): another user in the room and the streams it publishes.
package cn.rongcloud.rtc.api;

import cn.rongcloud.rtc.api.stream.RCRTCInputStream;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RCRTCRemoteUser {
    private final String userId;
    final List<RCRTCInputStream> streams = new CopyOnWriteArrayList<>();

    RCRTCRemoteUser(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public List<RCRTCInputStream> getStreams() {
        return streams;
    }
}
