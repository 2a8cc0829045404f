// Part of the backend stand-in for the app's own server: the IM area (the message relay of the IM stand-in).
package com.caltebex.sns.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import static com.caltebex.sns.server.Api.BAD;
import static com.caltebex.sns.server.Api.NOT_FOUND;
import static com.caltebex.sns.server.Api.UNAUTHORIZED;
import static com.caltebex.sns.server.Api.map;

/**
 * im/*: the IM relay for the RongCloud IM stand-in (stubs/java/io/rong). Every call carries the IM token a
 * login issued (User.rongToken) in the form field "token"; IM user ids are User.userId, group ids are a
 * family's groupId. A message sent is kept in the mailbox of each recipient (the target user of a private
 * message; the other members of a group) until that recipient polls it.
 *
 *   im/connect      -> {userId, time}
 *   im/send         conversationType (1 private, 3 group, 6 system), targetId, objectName, content (Base64 of
 *                   the MessageContent's encode()), uid, sentTime, [extra, expansion (JSON object), pushContent,
 *                   pushData] -> {uid, sentTime (server time), time}; 404 unknown user or group,
 *                   22406 sender not in the group
 *   im/poll         -> {time, messages: [{uid, conversationType, targetId, senderUserId, objectName, content,
 *                   sentTime, extra, expansion, pushContent, pushData}]} (taken out of the mailbox); targetId
 *                   is the conversation as the recipient sees it: the sender for private, the group for group
 *   im/clean        conversationType, targetId, recordTime (0 = all) -> {removed}: drops what is still waiting
 *   im/uploadToken  name -> {token, key}: an upload token for POST /upload (voice and image messages)
 *
 * Other areas hand server-side notices (gift, call, system messages) to deliver(...), app events to command(...).
 */
public final class ImArea {
    public static final int PRIVATE = 1;
    public static final int GROUP = 3;
    public static final int NOT_IN_GROUP = 22406;

    /** The mailboxes of one started state: IM user id -> messages waiting. */
    private static final Map<State, Map<String, List<Map<String, Object>>>> MAILBOXES = new WeakHashMap<>();

    private ImArea() {
    }

    static void register(SnsServer s) {
        s.open("im/connect", req -> map("userId", imUser(req).userId, "time", System.currentTimeMillis()));
        s.open("im/send", ImArea::send);
        s.open("im/poll", req -> {
            User u = imUser(req);
            List<Map<String, Object>> box = mailbox(req.state, u.userId);
            List<Map<String, Object>> out = new ArrayList<>(box);
            box.clear();
            return map("time", System.currentTimeMillis(), "messages", out);
        });
        s.open("im/clean", req -> {
            User u = imUser(req);
            int type = req.num("conversationType", PRIVATE);
            String target = req.need("targetId");
            long before = Long.parseLong(req.str("recordTime") == null ? "0" : req.str("recordTime"));
            int removed = 0;
            for (Iterator<Map<String, Object>> it = mailbox(req.state, u.userId).iterator(); it.hasNext(); ) {
                Map<String, Object> m = it.next();
                if ((int) m.get("conversationType") == type && target.equals(m.get("targetId"))
                        && (before <= 0 || (long) m.get("sentTime") <= before)) {
                    it.remove();
                    removed++;
                }
            }
            return map("removed", removed);
        });
        s.open("im/uploadToken", req -> {
            User u = imUser(req);
            String name = req.str("name") == null ? "file" : req.str("name").replaceAll("[^A-Za-z0-9._-]", "_");
            String key = "im/" + req.state.hex(8) + "/" + name;
            String token = req.state.hex(16);
            req.state.uploads.put(token, new State.Upload(key, u.id, System.currentTimeMillis() + 3600_000L));
            return map("token", token, "key", key);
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
        throw new Api.ApiError(UNAUTHORIZED, "IM token incorrect");
    }

    private static Object send(Api.Req req) throws Api.ApiError {
        User from = imUser(req);
        int type = req.num("conversationType", PRIVATE);
        String target = req.need("targetId");
        String objectName = req.need("objectName");
        String content = req.need("content");
        try {
            Base64.getDecoder().decode(content);
        } catch (IllegalArgumentException e) {
            throw new Api.ApiError(BAD, "content is not Base64");
        }
        long now = System.currentTimeMillis();
        Map<String, Object> m = message(req.str("uid"), type, from.userId, objectName, content, now);
        m.put("extra", req.str("extra"));
        m.put("pushContent", req.str("pushContent"));
        m.put("pushData", req.str("pushData"));
        String expansion = req.str("expansion");
        if (expansion != null) {
            try {
                m.put("expansion", JsonParser.parseString(expansion).getAsJsonObject());
            } catch (RuntimeException e) {
                throw new Api.ApiError(BAD, "expansion is not a JSON object");
            }
        }
        List<String> to = recipients(req.state, type, target, from.userId);
        for (String userId : to) {
            Map<String, Object> copy = new java.util.LinkedHashMap<>(m);
            copy.put("targetId", type == GROUP ? target : from.userId);
            mailbox(req.state, userId).add(copy);
        }
        return map("uid", m.get("uid"), "sentTime", now, "time", now);
    }

    private static List<String> recipients(State state, int type, String target, String from) throws Api.ApiError {
        List<String> to = new ArrayList<>();
        if (type == GROUP) {
            com.google.gson.JsonObject family = null;
            for (com.google.gson.JsonObject f : state.families) {
                if (f.has("groupId") && target.equals(f.get("groupId").getAsString())) {
                    family = f;
                }
            }
            if (family == null) {
                throw new Api.ApiError(NOT_FOUND, "群组不存在");
            }
            boolean member = false;
            if (family.has("members")) {
                for (JsonElement e : family.getAsJsonArray("members")) {
                    User u = state.user(e.getAsJsonObject().get("uid").getAsInt());
                    if (u == null || u.userId == null) {
                        continue;
                    }
                    if (u.userId.equals(from)) {
                        member = true;
                    } else {
                        to.add(u.userId);
                    }
                }
            }
            if (!member) {
                throw new Api.ApiError(NOT_IN_GROUP, "不在群组中");
            }
        } else {
            if (byUserId(state, target) == null) {
                throw new Api.ApiError(NOT_FOUND, "用户不存在");
            }
            to.add(target);
        }
        return to;
    }

    private static Map<String, Object> message(String uid, int type, String sender, String objectName, String content, long time) {
        return new java.util.LinkedHashMap<>(map("uid", uid == null ? UUID.randomUUID().toString() : uid,
                "conversationType", type, "senderUserId", sender, "objectName", objectName, "content", content,
                "sentTime", time));
    }

    private static List<Map<String, Object>> mailbox(State state, String userId) {
        synchronized (MAILBOXES) {
            return MAILBOXES.computeIfAbsent(state, k -> new java.util.HashMap<>())
                    .computeIfAbsent(userId, k -> new ArrayList<>());
        }
    }

    private static User byUserId(State state, String userId) {
        for (User u : state.users) {
            if (userId.equals(u.userId)) {
                return u;
            }
        }
        return null;
    }

    /**
     * A server-side notice into a user's mailbox, as if fromUserId had sent it in a private conversation (a
     * "system" or other non-user sender works too). contentJson is the message body as the app's MessageContent
     * class decodes it (UTF-8 JSON, e.g. {"content": "..."} for "RC:TxtMsg"). Call while holding the state.
     */
    public static void deliver(State state, String fromUserId, String toUserId, String objectName, String contentJson) {
        String content = Base64.getEncoder().encodeToString(contentJson.getBytes(StandardCharsets.UTF_8));
        Map<String, Object> m = message(null, PRIVATE, fromUserId, objectName, content, System.currentTimeMillis());
        m.put("targetId", fromUserId);
        mailbox(state, toUserId).add(m);
    }

    /**
     * A command to the app ("RC:CmdMsg" from "system", the IM SDK's status message: neither stored nor counted):
     * name is the simple class name of an event in com.caltebex.sns.event (or data.http.model) and dataJson that
     * event's fields, which the app's receive listener posts. Call while holding the state.
     */
    public static void command(State state, String toUserId, String name, String dataJson) {
        com.google.gson.JsonObject cmd = new com.google.gson.JsonObject();
        cmd.addProperty("name", name);
        cmd.addProperty("data", dataJson);
        deliver(state, "system", toUserId, "RC:CmdMsg", cmd.toString());
    }

    /** A server-side notice to every member of a family group but fromUserId. Call while holding the state. */
    public static void deliverGroup(State state, String fromUserId, String groupId, String objectName, String contentJson) {
        String content = Base64.getEncoder().encodeToString(contentJson.getBytes(StandardCharsets.UTF_8));
        List<String> to = new ArrayList<>();
        for (com.google.gson.JsonObject f : state.families) {
            if (f.has("groupId") && groupId.equals(f.get("groupId").getAsString()) && f.has("members")) {
                for (JsonElement e : f.getAsJsonArray("members")) {
                    User u = state.user(e.getAsJsonObject().get("uid").getAsInt());
                    if (u != null && u.userId != null && !u.userId.equals(fromUserId)) {
                        to.add(u.userId);
                    }
                }
            }
        }
        for (String userId : to) {
            Map<String, Object> m = message(null, GROUP, fromUserId, objectName, content, System.currentTimeMillis());
            m.put("targetId", groupId);
            mailbox(state, userId).add(m);
        }
    }

    /** What still waits for a user (a copy), for tests. */
    public static List<Map<String, Object>> pending(State state, String userId) {
        return new ArrayList<>(mailbox(state, userId));
    }
}
