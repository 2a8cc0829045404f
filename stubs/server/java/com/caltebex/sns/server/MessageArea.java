// Part of the backend stand-in for the app's own server: the message area (messages tab, private chat, reports).
package com.caltebex.sns.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static com.caltebex.sns.server.Api.BAD;
import static com.caltebex.sns.server.Api.map;

/**
 * The messages tab and the private chat. MessageArea keeps the log of the private
 * messages users send each other through the IM relay (it wraps ImArea's im/send; call signalling
 * is left out) and answers from it, the blocks (SocialArea), the hidden online states (HomeArea),
 * the greetings (GreetingArea), the gifts (Money) and the users' prices:
 * - im/chat (targetUserId, conversationType): the chat info. msgPrice is the target's message price
 *   when a man writes to a woman; canChat 0 (with noChatTip) when either blocked the other or the
 *   caller's diamonds don't cover msgPrice. friendly = messages between the two + diamonds of their
 *   gifts to each other; showNameCard until the first message; isSg: the caller is one of the
 *   target's guardians.
 * - im/canSendVoiceMessage (targetUserId): true, or NO_BALANCE (1777) / 400 as canChat says.
 * - im/conversationInfo (userId): the conversation row's tags (city, age, occupation) and like
 *   (the caller follows the user).
 * - im/unanswered: the users whose last messages to the caller came after the caller's last
 *   message to them, with msgNum; im/notReplyMsgNum: those counts in total, among close friends
 *   and among fate people.
 * - userFriendly/findMyList: close friends (messages went both ways), friendliest first;
 *   userFriendly/getFateList: fate people (they wrote to or greeted the caller, who never wrote back).
 * - accusation/typeList, accusation/addNew (uid, typeId, type, callId, desc): reports; the reporter
 *   gets a system notice (TT:SystemMsg from "system") through ImArea.deliver.
 */
public final class MessageArea {

    public static final int NO_BALANCE = 1777;
    static final String[][] REPORT_TYPES = {{"1", "色情低俗"}, {"2", "广告骚扰"}, {"3", "欺诈骗钱"},
            {"4", "辱骂攻击"}, {"5", "政治敏感"}, {"6", "其他"}};

    /** A private message one user sent another. */
    public static final class Msg {
        public int from;
        public int to;
        public String objectName;
        public long time;
    }

    public static final class Data {
        /** private messages between users, oldest first */
        public final List<Msg> messages = new ArrayList<>();
        /** reports: {uid, toUid, typeId, type, callId, desc, ctime} */
        public final List<Map<String, Object>> reports = new ArrayList<>();
    }

    private static final Map<State, Data> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private MessageArea() {
    }

    public static Data data(State s) {
        return DATA.computeIfAbsent(s, k -> new Data());
    }

    static void register(SnsServer s) {
        Api.Handler send = s.route("im/send");
        s.open("im/send", req -> {
            Object sent = send.handle(req);
            log(req);
            return sent;
        });
        s.on("im/chat", MessageArea::chat);
        s.on("im/canSendVoiceMessage", req -> {
            User t = target(req, "targetUserId");
            Object[] no = noChat(req.state, req.user, t);
            if (no != null) {
                throw new Api.ApiError((int) no[0], (String) no[1]);
            }
            return true;
        });
        s.on("im/conversationInfo", req -> {
            User t = target(req, "userId");
            return map("tag1", t.city != null ? t.city : t.prov, "tag2", t.age > 0 ? t.age + "岁" : null,
                    "tag3", t.occupation,
                    "like", req.state.follows.getOrDefault(req.user.id, Collections.emptySet()).contains(t.id) ? 1 : 0);
        });
        s.on("im/unanswered", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Peer p : peers(req.state, req.user)) {
                if (p.unReplied > 0) {
                    list.add(map("uid", p.user.id, "nickName", p.user.nickName, "headImgUrl", p.user.headImgUrl,
                            "msgNum", p.unReplied));
                }
            }
            return list;
        });
        s.on("im/notReplyMsgNum", req -> {
            int total = 0, intimate = 0, intimateUsers = 0, fate = 0;
            for (Peer p : peers(req.state, req.user)) {
                total += p.unReplied;
                if (p.closeFriend) {
                    intimate += p.unReplied;
                    intimateUsers += p.unReplied > 0 ? 1 : 0;
                } else if (p.fate) {
                    fate += p.unReplied;
                }
            }
            return map("fateNotReplyMsgNum", fate, "intimateNotReply",
                    map("notReplyMsgNum", intimate, "notReplyUserNum", intimateUsers), "notReplyMsgNum", total);
        });
        s.on("userFriendly/findMyList", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            List<Peer> peers = peers(req.state, req.user);
            peers.sort(Comparator.comparingInt((Peer p) -> -p.friendly));
            for (Peer p : peers) {
                if (p.closeFriend) {
                    Map<String, Object> row = row(req.user, p);
                    row.put("friendly", p.friendly);
                    row.put("province", p.user.prov);
                    row.put("city", p.user.city);
                    list.add(row);
                }
            }
            return map("list", list);
        });
        s.on("userFriendly/getFateList", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Peer p : peers(req.state, req.user)) {
                if (p.fate) {
                    Map<String, Object> row = row(req.user, p);
                    row.put("uid", p.user.id);
                    list.add(row);
                }
            }
            return list;
        });
        s.on("accusation/typeList", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String[] t : REPORT_TYPES) {
                list.add(map("id", t[0], "name", t[1]));
            }
            return list;
        });
        s.on("accusation/addNew", MessageArea::report);
    }

    /** Records a private message the relay took (req is im/send's, already answered without error). */
    private static void log(Api.Req req) throws Api.ApiError {
        String objectName = req.str("objectName");
        if (req.num("conversationType", ImArea.PRIVATE) != ImArea.PRIVATE
                || "RC:VCSignal".equals(objectName) || "TT:qnRtc".equals(objectName)) {
            return;
        }
        User from = null;
        for (User u : req.state.users) {
            if (u.rongToken != null && u.rongToken.equals(req.str("token"))) {
                from = u;
            }
        }
        User to = Paging.byUserId(req.state, req.str("targetId"));
        if (from == null || to == null) {
            return;
        }
        Msg m = new Msg();
        m.from = from.id;
        m.to = to.id;
        m.objectName = objectName;
        m.time = System.currentTimeMillis();
        data(req.state).messages.add(m);
    }

    private static User target(Api.Req req, String field) throws Api.ApiError {
        User t = Paging.byUserId(req.state, req.need(field));
        if (t == null) {
            throw new Api.ApiError(BAD, "用户不存在");
        }
        return req.state.info(t);
    }

    /** The target's message price for the caller: a man writing to a woman pays it. */
    private static int price(User me, User t) {
        return me.sex == 1 && t.sex == 2 ? t.priceMesg : 0;
    }

    /** {code, tip} when the caller can't write to the target now, else null. */
    private static Object[] noChat(State s, User me, User t) {
        if (SocialArea.data(s).blacks.getOrDefault(me.id, Collections.emptySet()).contains(t.id)) {
            return new Object[]{BAD, "你已将对方拉黑"};
        }
        if (SocialArea.blocked(s, me.id, t.id)) {
            return new Object[]{BAD, "对方已将你拉黑"};
        }
        if (me.diamonds + me.diamonds2 < price(me, t)) {
            return new Object[]{NO_BALANCE, "钻石不足，请充值"};
        }
        return null;
    }

    private static Object chat(Api.Req req) throws Api.ApiError {
        State s = req.state;
        User me = req.user;
        User t = target(req, "targetUserId");
        if (t.id == me.id) {
            throw new Api.ApiError(BAD, "不能和自己聊天");
        }
        Object[] no = noChat(s, me, t);
        List<Map.Entry<Integer, Integer>> givers = new ArrayList<>(HomeArea.giftsTo(s, t.id).entrySet());
        givers.sort(Comparator.comparingInt(e -> -e.getValue()));
        boolean sg = false;
        for (int i = 0; i < Math.min(HomeArea.GUARDIANS, givers.size()); i++) {
            sg |= givers.get(i).getKey() == me.id;
        }
        boolean paid = false;
        for (Money.Order o : Money.data(s).orders) {
            paid |= o.uid == t.id && o.status == 9;
        }
        String tip = s.option.has("chatTopTip") ? s.option.get("chatTopTip").getAsString() : null;
        Map<String, Object> info = map("canChat", no == null ? 1 : 0, "noChatTip", no == null ? null : no[1],
                "goVideo", me.sex == 1 && t.sex == 2 ? 1 : 0, "onlyVoice", 0,
                "showChatTopTip", tip == null ? 0 : 1, "chatTopTip", tip,
                "chatTopTipUrl", s.option.has("fuwuUrl") ? s.option.get("fuwuUrl").getAsString() : null,
                "showNameCard", between(s, me.id, t.id) == 0 ? 1 : 0, "showExtend", 1, "isSg", sg ? 1 : 0,
                "isBlack", SocialArea.data(s).blacks.getOrDefault(me.id, Collections.emptySet()).contains(t.id) ? 1 : 0,
                "isLock", 0, "isLockLong", 0,
                "invisible", HomeArea.invisibleTo(s, me.id, t.id) ? 1 : 0, "isShowInvisible", 1,
                "msgPrice", price(me, t), "friendly", friendly(s, me.id, t.id));
        info.putAll(map("targetUid", t.id, "targetSid", t.sid, "targetNickName", t.nickName,
                "targetHeadImgUrl", t.headImgUrl, "targetAge", t.age, "targetSex", t.sex, "targetCity", t.city,
                "targetSignature", t.signature,
                "targetOnlineStatus", HomeArea.invisibleTo(s, t.id, me.id) ? 0 : t.onlineStatus,
                "targetIsPayUser", paid ? 1 : 0, "targetUserCertify", t.userCertify,
                "targetVerifyIdcard", t.verifyIdcard));
        return info;
    }

    private static Object report(Api.Req req) throws Api.ApiError {
        User to = Paging.user(req, req.num("uid", 0));
        if (to.id == req.user.id) {
            throw new Api.ApiError(BAD, "不能举报自己");
        }
        String typeId = req.str("typeId");
        String typeName = null;
        for (String[] t : REPORT_TYPES) {
            typeName = t[0].equals(typeId) ? t[1] : typeName;
        }
        if (typeName == null) {
            throw new Api.ApiError(BAD, "请选择举报类型");
        }
        data(req.state).reports.add(map("uid", req.user.id, "toUid", to.id, "typeId", typeId,
                "type", req.num("type", 0), "callId", req.num("callId", 0), "desc", req.str("desc"),
                "ctime", System.currentTimeMillis()));
        JsonObject text = new JsonObject();
        text.addProperty("text", "您对" + to.nickName + "的举报（" + typeName + "）已提交，我们会尽快核实处理");
        text.addProperty("color", "#333333");
        JsonObject notice = new JsonObject();
        com.google.gson.JsonArray parts = new com.google.gson.JsonArray();
        parts.add(text);
        notice.add("data", parts);
        ImArea.deliver(req.state, "system", req.user.userId, "TT:SystemMsg", notice.toString());
        return true;
    }

    /** Messages the two users sent each other. */
    private static int between(State s, int a, int b) {
        int n = 0;
        for (Msg m : data(s).messages) {
            n += (m.from == a && m.to == b) || (m.from == b && m.to == a) ? 1 : 0;
        }
        return n;
    }

    static int friendly(State s, int a, int b) {
        return between(s, a, b) + HomeArea.giftsTo(s, a).getOrDefault(b, 0) + HomeArea.giftsTo(s, b).getOrDefault(a, 0);
    }

    /** Another user as the caller's message lists see it. */
    private static final class Peer {
        User user;
        int sent;
        int received;
        int unReplied;
        long lastTime;
        boolean greetedMe;
        boolean closeFriend;
        boolean fate;
        int friendly;
    }

    /** The users who wrote to or greeted the caller, or whom the caller wrote to; last contact first. */
    private static List<Peer> peers(State s, User me) {
        Map<Integer, Peer> peers = new LinkedHashMap<>();
        for (Msg m : data(s).messages) {
            if (m.from != me.id && m.to != me.id) {
                continue;
            }
            Peer p = peer(s, peers, m.from == me.id ? m.to : m.from);
            if (m.from == me.id) {
                p.sent++;
                p.unReplied = 0;
            } else {
                p.received++;
                p.unReplied++;
            }
            p.lastTime = Math.max(p.lastTime, m.time);
        }
        for (Map.Entry<Integer, Map<Integer, Long>> e : GreetingArea.data(s).greeted.entrySet()) {
            Long t = e.getValue().get(me.id);
            if (t != null && e.getKey() != me.id) {
                Peer p = peer(s, peers, e.getKey());
                p.greetedMe = true;
                p.lastTime = Math.max(p.lastTime, t);
            }
        }
        List<Peer> list = new ArrayList<>();
        for (Peer p : peers.values()) {
            if (p.user == null || SocialArea.blocked(s, me.id, p.user.id)) {
                continue;
            }
            p.closeFriend = p.sent > 0 && p.received > 0;
            p.fate = p.sent == 0 && (p.received > 0 || p.greetedMe);
            p.friendly = friendly(s, me.id, p.user.id);
            list.add(p);
        }
        list.sort(Comparator.comparingLong((Peer p) -> -p.lastTime));
        return list;
    }

    private static Peer peer(State s, Map<Integer, Peer> peers, int uid) {
        return peers.computeIfAbsent(uid, k -> {
            Peer p = new Peer();
            User u = s.user(uid);
            p.user = u == null ? null : s.info(u);
            return p;
        });
    }

    /** The fields the close-friend and fate rows share. */
    private static Map<String, Object> row(User me, Peer p) {
        String area = p.user.city != null && p.user.city.equals(me.city) ? "同城"
                : p.user.prov != null && p.user.prov.equals(me.prov) ? "同省" : null;
        return new HashMap<>(map("userId", p.user.userId, "nickName", p.user.nickName,
                "headImgUrl", p.user.headImgUrl, "lastTime", p.lastTime > 0 ? Paging.time(p.lastTime) : null,
                "areaMsg", area, "unReplayMsg", p.unReplied));
    }
}
