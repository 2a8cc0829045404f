// Part of the backend stand-in for the app's own server: the greeting area (greeting library, users to greet).
package com.caltebex.sns.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static com.caltebex.sns.server.Api.BAD;
import static com.caltebex.sns.server.Api.map;

/**
 * Greetings: the voice and text greeting library (auto_hello/getHelloMessages(ByStatus),
 * saveOrUpdateHelloMessage, deleteHelloMessage), the users still to greet (auto_hello/userList,
 * bat_chat/unSendMesgUserList: other-sex users, not blocked, never greeted) and the greeting
 * reports (auto_hello/sendReport(2), bat_chat/batChatReport, chat_up/* and bat_chat_up/*).
 * Type 1 voice, 2 text; status 0 under review, 1 passed, 2 refused. A text is reviewed at once
 * (refused when it carries contact details), a voice waits for review(...). The seed's greetings
 * with uid 0 are the platform's text library, offered with the passed greetings of getHelloMessagesByStatus.
 * More than DAILY_LIMIT greetings a day: code 773 from auto_hello/userList.
 */
public final class GreetingArea {

    public static final int VOICE = 1;
    public static final int TEXT = 2;
    public static final int DAILY_LIMIT = 100;
    public static final int LIMIT_REACHED = 773;
    static final int BATCH = 5;
    static final int UNSENT_BATCH = 8;

    public static final class Message {
        public int id;
        public int uid;
        public int type;
        public String name;
        public String content;
        public String voiceUrl;
        public int recordDuration;
        public String md5;
        public int status;
        public String auditorReason;
    }

    public static final class Data {
        public final List<Message> messages = new ArrayList<>();
        /** uid -> greeted uid -> time of the last greeting that reached it */
        public final Map<Integer, Map<Integer, Long>> greeted = new HashMap<>();
        /** greetings that failed: {uid, toUid, ctime} */
        public final List<Map<String, Object>> failed = new ArrayList<>();
        int nextId = 1;
    }

    private static final Map<State, Data> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private GreetingArea() {
    }

    public static Data data(State s) {
        return DATA.computeIfAbsent(s, GreetingArea::seed);
    }

    /** The review of a greeting: passes it, or refuses it with the reason. */
    public static void review(State s, int id, boolean pass, String reason) {
        synchronized (s) {
            for (Message m : data(s).messages) {
                if (m.id == id) {
                    m.status = pass ? 1 : 2;
                    m.auditorReason = pass ? null : reason;
                }
            }
        }
    }

    private static Data seed(State s) {
        Data d = new Data();
        for (JsonObject o : s.greetings) {
            Message m = new Message();
            m.id = o.get("id").getAsInt();
            m.uid = o.get("uid").getAsInt();
            m.content = o.has("content") ? o.get("content").getAsString() : null;
            m.voiceUrl = o.has("voiceUrl") ? o.get("voiceUrl").getAsString() : null;
            m.type = m.voiceUrl != null ? VOICE : TEXT;
            m.status = o.has("status") ? o.get("status").getAsInt() : 1;
            m.md5 = m.content == null ? null : LoginArea.md5(m.content);
            d.messages.add(m);
            d.nextId = Math.max(d.nextId, m.id + 1);
        }
        return d;
    }

    static void register(SnsServer s) {
        s.on("auto_hello/getHelloMessages", req -> messages(req, false));
        s.on("auto_hello/getHelloMessagesByStatus", req -> messages(req, true));
        s.on("auto_hello/saveOrUpdateHelloMessage", GreetingArea::save);
        s.on("auto_hello/deleteHelloMessage", req -> {
            Message m = own(req);
            data(req.state).messages.remove(m);
            return "删除成功";
        });
        s.on("auto_hello/userList", req -> {
            if (today(req.state, req.user.id) >= DAILY_LIMIT) {
                throw new Api.ApiError(LIMIT_REACHED, "今日打招呼次数已达上限");
            }
            return SocialArea.cards(req, toGreet(req, BATCH));
        });
        s.on("bat_chat/unSendMesgUserList", req -> SocialArea.cards(req, toGreet(req, UNSENT_BATCH)));
        s.on("auto_hello/sendReport", req -> greeted(req, Paging.user(req, req.num("toUid", 0))));
        s.on("auto_hello/sendReport2", req -> greeted(req, byUserId(req)));
        s.on("chat_up/reportSuccess", req -> greeted(req, byUserId(req)));
        s.on("bat_chat_up/reportSuccess", req -> greeted(req, byUserId(req)));
        s.on("chat_up/reportFail", req -> failed(req, byUserId(req)));
        s.on("bat_chat_up/reportFail", req -> failed(req, byUserId(req)));
        s.on("bat_chat/batChatReport", req -> {
            for (String id : split(req.str("successUids"))) {
                greeted(req, Paging.user(req, Integer.parseInt(id)));
            }
            for (String id : split(req.str("failUids"))) {
                failed(req, Paging.user(req, Integer.parseInt(id)));
            }
            return true;
        });
    }

    /**
     * {voiceMessages, textMessages} of the user's greetings with the type and status asked (all when absent);
     * getHelloMessagesByStatus answers both lists whatever the type, as the one-key greeting reads them.
     */
    private static Object messages(Api.Req req, boolean withLibrary) throws Api.ApiError {
        int type = withLibrary ? 0 : req.num("type", 0);
        int status = req.num("status", -1);
        List<Message> voice = new ArrayList<>();
        List<Message> text = new ArrayList<>();
        for (Message m : data(req.state).messages) {
            boolean mine = m.uid == req.user.id || (withLibrary && m.uid == 0 && m.type == TEXT);
            if (mine && (type == 0 || m.type == type) && (status < 0 || m.status == status)) {
                (m.type == VOICE ? voice : text).add(m);
            }
        }
        return map("voiceMessages", voice, "textMessages", text);
    }

    private static Object save(Api.Req req) throws Api.ApiError {
        int type = req.num("type", 0);
        Message m;
        if (req.str("id") != null) {
            m = own(req);
            if (m.type != type) {
                throw new Api.ApiError(BAD, "类型不符");
            }
        } else {
            m = new Message();
            m.uid = req.user.id;
            m.type = type;
        }
        if (type == VOICE) {
            String voice = req.need("voiceUrl");
            m.name = req.str("name");
            boolean changed = !req.state.fileUrl(voice).equals(m.voiceUrl);
            m.voiceUrl = req.state.fileUrl(voice);
            m.recordDuration = req.num("recordDuration", 0);
            m.md5 = req.str("md5");
            if (changed) {
                m.status = 0;
                m.auditorReason = null;
            }
        } else if (type == TEXT) {
            String text = req.need("textContent");
            if (text.length() > 50) {
                throw new Api.ApiError(BAD, "打招呼语不能超过50个字");
            }
            m.content = text;
            m.md5 = req.str("md5") != null ? req.str("md5") : LoginArea.md5(text);
            boolean contact = text.matches(".*\\d{6,}.*") || text.matches("(?i).*(微信|vx|wx|qq).*");
            m.status = contact ? 2 : 1;
            m.auditorReason = contact ? "包含联系方式" : null;
        } else {
            throw new Api.ApiError(BAD, "参数错误：type");
        }
        Data d = data(req.state);
        if (!d.messages.contains(m)) {
            m.id = d.nextId++;
            d.messages.add(m);
        }
        return m.status == 2 ? "审核未通过：" + m.auditorReason : m.status == 0 ? "已提交审核" : "保存成功";
    }

    private static Message own(Api.Req req) throws Api.ApiError {
        int id = req.num("id", 0);
        for (Message m : data(req.state).messages) {
            if (m.id == id && m.uid == req.user.id) {
                return m;
            }
        }
        throw new Api.ApiError(BAD, "打招呼语不存在");
    }

    /** Other-sex users who finished their profile, not blocked either way, never greeted; online first. */
    private static List<User> toGreet(Api.Req req, int max) {
        Map<Integer, Long> done = data(req.state).greeted.getOrDefault(req.user.id, Collections.emptyMap());
        List<User> list = new ArrayList<>();
        for (User u : req.state.users) {
            if (u.id != req.user.id && u.isInit == 1 && (req.user.sex == 0 || u.sex != req.user.sex)
                    && !done.containsKey(u.id) && !SocialArea.blocked(req.state, req.user.id, u.id)) {
                list.add(u);
            }
        }
        list.sort((a, b) -> b.onlineStatus - a.onlineStatus);
        return list.size() > max ? new ArrayList<>(list.subList(0, max)) : list;
    }

    /** How many users the user greeted today. */
    public static int today(State s, int uid) {
        String day = Paging.day(System.currentTimeMillis());
        int n = 0;
        for (long t : data(s).greeted.getOrDefault(uid, Collections.emptyMap()).values()) {
            if (day.equals(Paging.day(t))) {
                n++;
            }
        }
        return n;
    }

    private static Object greeted(Api.Req req, User to) {
        data(req.state).greeted.computeIfAbsent(req.user.id, k -> new HashMap<>()).put(to.id, System.currentTimeMillis());
        return true;
    }

    private static Object failed(Api.Req req, User to) {
        data(req.state).failed.add(map("uid", req.user.id, "toUid", to.id,
                "ctime", Paging.time(System.currentTimeMillis())));
        return true;
    }

    private static User byUserId(Api.Req req) throws Api.ApiError {
        User u = Paging.byUserId(req.state, req.need("userId"));
        if (u == null) {
            throw new Api.ApiError(BAD, "用户不存在");
        }
        return u;
    }

    private static List<String> split(String ids) throws Api.ApiError {
        List<String> list = new ArrayList<>();
        if (ids != null) {
            for (String id : ids.split(",")) {
                if (!id.trim().isEmpty()) {
                    if (!id.trim().matches("\\d+")) {
                        throw new Api.ApiError(BAD, "参数错误");
                    }
                    list.add(id.trim());
                }
            }
        }
        return list;
    }
}
