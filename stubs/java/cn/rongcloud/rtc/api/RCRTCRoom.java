// Stand-in for RongCloud RTCLib (vendor SDK, not served): a joined room: this user, the others and their
// streams, kept up to date from the relay's room events (join, leave, offline, publish, unpublish).
package cn.rongcloud.rtc.api;

import cn.rongcloud.rtc.api.callback.IRCRTCRoomEventsListener;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.base.RCRTCMediaType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RCRTCRoom {
    private final String roomId;
    private final RCRTCLocalUser localUser;
    private final List<RCRTCRemoteUser> remoteUsers = new CopyOnWriteArrayList<>();
    private volatile IRCRTCRoomEventsListener listener;

    RCRTCRoom(String roomId, RCRTCLocalUser localUser) {
        this.roomId = roomId;
        this.localUser = localUser;
        localUser.room = this;
    }

    public String getRoomId() {
        return roomId;
    }

    public RCRTCLocalUser getLocalUser() {
        return localUser;
    }

    public List<RCRTCRemoteUser> getRemoteUsers() {
        return remoteUsers;
    }

    public void registerRoomListener(IRCRTCRoomEventsListener listener) {
        this.listener = listener;
    }

    RCRTCInputStream published(String streamId) {
        for (RCRTCRemoteUser u : remoteUsers) {
            for (RCRTCInputStream s : u.streams) {
                if (s.getStreamId().equals(streamId)) {
                    return s;
                }
            }
        }
        return null;
    }

    private RCRTCRemoteUser user(String userId) {
        for (RCRTCRemoteUser u : remoteUsers) {
            if (u.getUserId().equals(userId)) {
                return u;
            }
        }
        RCRTCRemoteUser u = new RCRTCRemoteUser(userId);
        remoteUsers.add(u);
        return u;
    }

    /** A member as the relay lists it: {"userId", "streams": [{"type", "tag"}...]}; answers its new streams. */
    List<RCRTCInputStream> addStreams(String userId, JSONArray streams) {
        RCRTCRemoteUser u = user(userId);
        List<RCRTCInputStream> added = new ArrayList<>();
        for (int i = 0; streams != null && i < streams.length(); i++) {
            JSONObject o = streams.optJSONObject(i);
            RCRTCInputStream s = new RCRTCInputStream(userId, RCRTCMediaType.valueOf(o.optString("type").toUpperCase()),
                    o.optString("tag", RCRTCInputStream.DEFAULT_TAG));
            if (published(s.getStreamId()) == null) {
                u.streams.add(s);
                added.add(s);
            }
        }
        return added;
    }

    /** Applies the relay's events in order and tells the listener. */
    void apply(JSONArray events) {
        for (int i = 0; i < events.length(); i++) {
            JSONObject e = events.optJSONObject(i);
            String userId = e.optString("userId");
            IRCRTCRoomEventsListener l = listener;
            switch (e.optString("type")) {
                case "join": {
                    RCRTCRemoteUser u = user(userId);
                    if (l != null) {
                        l.onUserJoined(u);
                    }
                    break;
                }
                case "publish": {
                    List<RCRTCInputStream> added = addStreams(userId, e.optJSONArray("streams"));
                    if (l != null && !added.isEmpty()) {
                        l.onRemoteUserPublishResource(user(userId), added);
                    }
                    break;
                }
                case "unpublish": {
                    RCRTCRemoteUser u = user(userId);
                    JSONArray ids = e.optJSONArray("streamIds");
                    List<RCRTCInputStream> removed = new ArrayList<>();
                    for (RCRTCInputStream s : u.streams) {
                        for (int k = 0; ids != null && k < ids.length(); k++) {
                            if (s.getStreamId().equals(ids.optString(k))) {
                                removed.add(s);
                            }
                        }
                    }
                    u.streams.removeAll(removed);
                    localUser.subscribed.removeAll(removed);
                    if (l != null && !removed.isEmpty()) {
                        l.onRemoteUserUnpublishResource(u, removed);
                    }
                    break;
                }
                case "leave":
                case "offline": {
                    RCRTCRemoteUser u = user(userId);
                    remoteUsers.remove(u);
                    localUser.subscribed.removeAll(u.streams);
                    if (l != null) {
                        if ("leave".equals(e.optString("type"))) {
                            l.onUserLeft(u);
                        } else {
                            l.onUserOffline(u);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    void left(int reason) {
        IRCRTCRoomEventsListener l = listener;
        if (l != null) {
            l.onLeaveRoom(reason);
        }
    }
}
