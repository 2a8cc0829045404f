// Stand-in for RongCloud RTCLib (vendor SDK, not served): this user in the room: publishes its own streams
// through the relay and subscribes to the streams the others publish (the media are devices: subscribing
// checks that the streams are published in the room and marks them).
package cn.rongcloud.rtc.api;

import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.stream.RCRTCCameraOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCMicOutputStream;
import cn.rongcloud.rtc.base.RTCErrorCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class RCRTCLocalUser {
    private final RCRTCEngine engine;
    private final String userId;
    RCRTCRoom room;
    final List<RCRTCInputStream> subscribed = new CopyOnWriteArrayList<>();

    RCRTCLocalUser(RCRTCEngine engine, String userId) {
        this.engine = engine;
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void publishStreams(List<RCRTCInputStream> streams, IRCRTCResultCallback callback) {
        JSONArray list = new JSONArray();
        for (RCRTCInputStream s : streams) {
            if (!(s instanceof RCRTCMicOutputStream) && !(s instanceof RCRTCCameraOutputStream)) {
                engine.failed(callback, RTCErrorCode.PARAMETER_ERROR);
                return;
            }
            try {
                list.put(new JSONObject().put("type", s.getMediaType().name().toLowerCase()).put("tag", s.getTag()));
            } catch (JSONException e) {
                engine.failed(callback, RTCErrorCode.PARAMETER_ERROR);
                return;
            }
        }
        Map<String, String> form = new HashMap<>();
        form.put("streams", list.toString());
        engine.request(room, "rtc/publish", form, callback);
    }

    public void unpublishStream(RCRTCInputStream stream, IRCRTCResultCallback callback) {
        Map<String, String> form = new HashMap<>();
        form.put("streamIds", stream.getStreamId());
        engine.request(room, "rtc/unpublish", form, callback);
    }

    public void subscribeStreams(List<RCRTCInputStream> streams, IRCRTCResultCallback callback) {
        if (engine.getRoom() != room) {
            engine.failed(callback, RTCErrorCode.NOT_IN_ROOM);
            return;
        }
        List<RCRTCInputStream> found = new ArrayList<>();
        for (RCRTCInputStream s : streams) {
            RCRTCInputStream published = room.published(s.getStreamId());
            if (published == null) {
                engine.failed(callback, RTCErrorCode.STREAM_NOT_EXIST);
                return;
            }
            found.add(published);
        }
        for (RCRTCInputStream s : found) {
            if (!subscribed.contains(s)) {
                subscribed.add(s);
            }
        }
        engine.succeeded(callback);
    }
}
