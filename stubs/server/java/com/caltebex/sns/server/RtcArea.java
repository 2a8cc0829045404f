// Part of the backend stand-in for the app's own server: the RTC area (the room relay of the RTC stand-in).
package com.caltebex.sns.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static com.caltebex.sns.server.Api.BAD;
import static com.caltebex.sns.server.Api.UNAUTHORIZED;
import static com.caltebex.sns.server.Api.map;

/**
 * rtc/*: the room relay of the RongCloud RTC stand-in (cn.rongcloud.rtc.api.RCRTCEngine). Open paths, the
 * caller named by the form field "token" = its IM token (User.rongToken, as the IM relay); the user id is
 * User.userId.
 *
 * - rtc/join roomId: enters the room (made on first use) -> {"userId", "members": [{"userId", "streams"}]}
 *   (the others, with what they publish); the others get {"type":"join","userId"}.
 * - rtc/leave roomId: leaves (nothing when not in it) -> true; the others get "leave". An empty room goes.
 * - rtc/publish roomId, streams = JSON [{"type":"audio"|"video","tag"}]: adds them to the user's streams ->
 *   the ids of all its streams; the others get {"type":"publish","userId","streams":[the new ones]}.
 * - rtc/unpublish roomId, streamIds (comma-separated): removes them -> true; the others get
 *   {"type":"unpublish","userId","streamIds"}.
 * - rtc/poll roomId: the user's pending events, oldest first, then cleared.
 * A stream is {"streamId": userId_tag_type, "type", "tag"}. A member that has not called the relay for
 * OFFLINE_MS is dropped; the others get "offline". Code 409: the caller is not in the room.
 */
final class RtcArea {

    static final int NOT_IN_ROOM = 409;
    static final long OFFLINE_MS = 15_000L;

    /** Rooms of each started state (a fresh server start has none). */
    private static final Map<State, Map<String, Room>> ROOMS = new WeakHashMap<>();

    private static final class Member {
        final String userId;
        final List<Map<String, Object>> streams = new ArrayList<>();
        final List<Map<String, Object>> events = new ArrayList<>();
        long seen = System.currentTimeMillis();

        Member(String userId) {
            this.userId = userId;
        }
    }

    private static final class Room {
        final Map<String, Member> members = new LinkedHashMap<>();

        void tell(Member from, Map<String, Object> event) {
            for (Member m : members.values()) {
                if (m != from) {
                    m.events.add(event);
                }
            }
        }
    }

    private RtcArea() {
    }

    static void register(SnsServer s) {
        s.open("rtc/join", req -> {
            User u = imUser(req);
            String roomId = req.need("roomId");
            Room room = rooms(req).computeIfAbsent(roomId, k -> new Room());
            sweep(room);
            Member me = room.members.get(u.userId);
            if (me == null) {
                me = new Member(u.userId);
                room.members.put(u.userId, me);
                room.tell(me, map("type", "join", "userId", u.userId));
            }
            me.seen = System.currentTimeMillis();
            List<Object> others = new ArrayList<>();
            for (Member m : room.members.values()) {
                if (m != me) {
                    others.add(map("userId", m.userId, "streams", m.streams));
                }
            }
            return map("userId", u.userId, "members", others);
        });
        s.open("rtc/leave", req -> {
            User u = imUser(req);
            String roomId = req.need("roomId");
            Room room = rooms(req).get(roomId);
            Member me = room == null ? null : room.members.remove(u.userId);
            if (me != null) {
                room.tell(me, map("type", "leave", "userId", u.userId));
                dropIfEmpty(req, roomId, room);
            }
            return true;
        });
        s.open("rtc/publish", req -> {
            Member me = member(req);
            Room room = rooms(req).get(req.need("roomId"));
            JsonArray list;
            try {
                list = JsonParser.parseString(req.need("streams")).getAsJsonArray();
            } catch (RuntimeException e) {
                throw new Api.ApiError(BAD, "参数错误：streams");
            }
            List<Map<String, Object>> added = new ArrayList<>();
            for (JsonElement e : list) {
                JsonObject o = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                String type = o.has("type") ? o.get("type").getAsString() : "";
                String tag = o.has("tag") ? o.get("tag").getAsString() : "RongCloudRTC";
                if (!type.equals("audio") && !type.equals("video")) {
                    throw new Api.ApiError(BAD, "参数错误：streams");
                }
                String streamId = me.userId + "_" + tag + "_" + type;
                if (stream(me, streamId) == null) {
                    Map<String, Object> st = map("streamId", streamId, "type", type, "tag", tag);
                    me.streams.add(st);
                    added.add(st);
                }
            }
            if (!added.isEmpty()) {
                room.tell(me, map("type", "publish", "userId", me.userId, "streams", added));
            }
            List<Object> ids = new ArrayList<>();
            for (Map<String, Object> st : me.streams) {
                ids.add(st.get("streamId"));
            }
            return ids;
        });
        s.open("rtc/unpublish", req -> {
            Member me = member(req);
            Room room = rooms(req).get(req.need("roomId"));
            List<String> removed = new ArrayList<>();
            for (String id : req.need("streamIds").split(",")) {
                Map<String, Object> st = stream(me, id.trim());
                if (st != null) {
                    me.streams.remove(st);
                    removed.add(id.trim());
                }
            }
            if (!removed.isEmpty()) {
                room.tell(me, map("type", "unpublish", "userId", me.userId, "streamIds", removed));
            }
            return true;
        });
        s.open("rtc/poll", req -> {
            Member me = member(req);
            List<Map<String, Object>> events = new ArrayList<>(me.events);
            me.events.clear();
            return events;
        });
    }

    private static User imUser(Api.Req req) throws Api.ApiError {
        String token = req.str("token");
        if (token != null) {
            for (User u : req.state.users) {
                if (token.equals(u.rongToken)) {
                    return u;
                }
            }
        }
        throw new Api.ApiError(UNAUTHORIZED, "IM 令牌无效");
    }

    private static Map<String, Room> rooms(Api.Req req) {
        return ROOMS.computeIfAbsent(req.state, k -> new LinkedHashMap<>());
    }

    /** The caller as a member of the room roomId (marked as seen), after dropping the silent members. */
    private static Member member(Api.Req req) throws Api.ApiError {
        User u = imUser(req);
        String roomId = req.need("roomId");
        Room room = rooms(req).get(roomId);
        if (room != null) {
            sweep(room);
            dropIfEmpty(req, roomId, room);
        }
        Member me = room == null ? null : room.members.get(u.userId);
        if (me == null) {
            throw new Api.ApiError(NOT_IN_ROOM, "不在房间内");
        }
        me.seen = System.currentTimeMillis();
        return me;
    }

    private static void sweep(Room room) {
        long limit = System.currentTimeMillis() - OFFLINE_MS;
        for (Iterator<Member> it = room.members.values().iterator(); it.hasNext(); ) {
            Member m = it.next();
            if (m.seen < limit) {
                it.remove();
                room.tell(m, map("type", "offline", "userId", m.userId));
            }
        }
    }

    private static void dropIfEmpty(Api.Req req, String roomId, Room room) {
        if (room.members.isEmpty()) {
            rooms(req).remove(roomId);
        }
    }

    private static Map<String, Object> stream(Member m, String streamId) {
        for (Map<String, Object> st : m.streams) {
            if (st.get("streamId").equals(streamId)) {
                return st;
            }
        }
        return null;
    }
}
