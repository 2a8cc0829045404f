// Part of the backend stand-in for the app's own server: the call area (1:1 calls, voice match, Qiniu calls).
package com.caltebex.sns.server;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import static com.caltebex.sns.server.Api.BAD;
import static com.caltebex.sns.server.Api.map;

/**
 * Calls and their billing: call/* (the RongCloud 1:1 calls, the face check's snapshot, the random voice match
 * suiliao_*) and qnCall/* (the Qiniu call screens). Ids in targetUserId are User.userId (a numeric uid works too).
 *
 * The caller pays the callee's priceVoice (mediaType 1) or priceVideo (2) per started minute (Money.spend, green
 * diamonds first; the callee earns Money.earn, type "call"); a random match costs SUILIAO_PRICE a minute to the
 * one who published it. callOutInfo / callInInfo answer CallInfo: errCode 0, LOCK (the callee is in another call),
 * LOCK_LONG (either blocked the other, or the callee turned this kind of call off in its settings) or NO_BALANCE
 * (the payer holds less than one minute). The first minute is charged when the call connects (call/callConnected,
 * qnCall/callStart, call/suiliao_accept); each further minute when it starts, by a timer and on every request about the call
 * (callCheck, game_dice, callInInfo, the end). A minute the payer cannot pay ends the call: the RongCloud peers get
 * the hang-up signal ("RC:VCSignal"), the others the RtcHangUpEvent notice, and callCheck answers HANG_UP.
 *
 * Notices to the app are IM command messages (ImArea.command: name = simple class name in com.caltebex.sns.event,
 * data = that event's fields): DiceNumBean (the peer's
 * roll), RechargeEvent (the payer's balance lasts LOW_MINUTES or less), CallCommentEvent (to the caller when a
 * connected call ends: the rating page), SuiLiaoInviEvent (a random match offered), SuiLiaoJoinRoomEvent (to the
 * publisher: someone accepted), RtcHangUpEvent (the match or call was ended by the server or the peer).
 */
public final class CallArea {

    /** CallInfo's errCode values. */
    static final int NO_BALANCE = 1777;
    static final int LOCK = 1778;
    static final int LOCK_LONG = 1779;
    /** A heartbeat answer that makes the call screen hang up. */
    static final int HANG_UP = 999;
    /** The random match's "not enough diamonds". */
    static final int SUILIAO_NO_BALANCE = 1000;
    static final int SUILIAO_PRICE = 10;
    static final int LOW_MINUTES = 2;
    static final long MINUTE_MS = 60_000L;
    /** An unanswered call counts as over after this (the call client gives up ringing at 60 s). */
    static final long RING_MS = 70_000L;
    /** A random match whose sides stopped the heartbeat (call/callCheck every 5 s) this long ago is over. */
    static final long STALE_MS = 30_000L;
    static final String NO_BALANCE_MSG = "钻石余额不足，请先充值";
    /** The rating tags: tag, start (4 good, 0 bad). */
    static final Object[][] TAGS = {{"声音好听", 4}, {"聊得开心", 4}, {"很有礼貌", 4}, {"颜值很高", 4}, {"幽默风趣", 4},
            {"耐心温柔", 4}, {"态度冷淡", 0}, {"不说话", 0}, {"环境嘈杂", 0}, {"言语粗俗", 0}, {"照片不符", 0}, {"敷衍了事", 0}};

    private static final Gson GSON = new Gson();
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "call-billing");
        t.setDaemon(true);
        return t;
    });

    static final class CallRec {
        int id;
        /** the RongCloud call id, the Qiniu room name or the random match's room id */
        String roomId;
        /** "rong", "qn" or "suiliao" */
        String kind;
        String sessionId;
        int callerUid;
        int calleeUid;
        int mediaType;
        int price;
        long ctime;
        long connectTime;
        long endTime;
        /** the last heartbeat of a random match */
        long lastSeen;
        int reason;
        int paidMinutes;
        /** diamonds charged: bought, green */
        int diamonds;
        int diamonds2;
        boolean warned;
        boolean noBalance;
        final Set<Integer> commented = new HashSet<>();
    }

    static final class Room {
        String roomId;
        int publisher;
        int acceptor;
        boolean closed;
        final Set<Integer> invited = new HashSet<>();
    }

    public static final class Data {
        public final List<CallRec> calls = new ArrayList<>();
        public final Map<String, Room> rooms = new HashMap<>();
        /** uid -> the target uid of its last callOutInfo (a Qiniu room created next calls that user) */
        public final Map<Integer, Integer> outTarget = new HashMap<>();
        /** uid -> the day it refused random matches for the rest of */
        public final Map<Integer, String> refusedDay = new HashMap<>();
        /** {callId, uid, toUid, star, tags, isFollow, isAnonymous, ctime} */
        public final List<Map<String, Object>> comments = new ArrayList<>();
        /** face check snapshots: {uid, key, ctime} */
        public final List<Map<String, Object>> reviews = new ArrayList<>();
        /** Qiniu room token -> {roomName, uid} */
        public final Map<String, Map<String, Object>> qnTokens = new HashMap<>();
        public final List<Map<String, Object>> auditTasks = new ArrayList<>();
        public final List<Map<String, Object>> dice = new ArrayList<>();
        private int nextId = 1;
    }

    private static final Map<State, Data> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private CallArea() {
    }

    public static Data data(State s) {
        return DATA.computeIfAbsent(s, k -> new Data());
    }

    static void register(SnsServer s) {
        for (String p : new String[]{"call/", "qnCall/"}) {
            s.on(p + "callOutInfo", req -> {
                User to = target(req);
                data(req.state).outTarget.put(req.user.id, to.id);
                return info(req, to, req.user, to, req.num("mediaType", 1));
            });
            s.on(p + "callInInfo", CallArea::callInInfo);
            s.on(p + "call_out_review", CallArea::review);
            s.on(p + "callComment", CallArea::comment);
        }
        s.on("call/callOut", req -> {
            User to = target(req);
            CallRec c = call(req, "roomId", "rong", req.user, to);
            if (c.callerUid == req.user.id && c.endTime == 0 && !affords(req.state, req.user, c.price)) {
                end(req.state, c, 0, true);
                throw new Api.ApiError(NO_BALANCE, NO_BALANCE_MSG);
            }
            return null;
        });
        s.on("call/callIn", req -> {
            call(req, "roomId", "rong", target(req), req.user);
            return null;
        });
        s.on("call/callConnected", req -> {
            CallRec c = party(req, find(req.state, req.need("roomId")));
            if (c.sessionId == null) {
                c.sessionId = req.str("sessionId");
            }
            connect(req.state, c);
            return null;
        });
        s.on("call/callDisconnected", req -> ended(req, "roomId", req.num("reasonCode", 3)));
        s.on("call/callHandUp", req -> ended(req, "roomId", 3));
        s.on("call/callCheck", req -> check(req, req.need("roomId")));
        s.on("call/game_dice", req -> dice(req, req.str("roomId"), true));

        s.on("qnCall/create_room_token", req -> {
            String room = req.str("roomName") != null ? req.str("roomName") : "qn-" + req.state.hex(8);
            String token = req.state.hex(16);
            data(req.state).qnTokens.put(token, map("roomName", room, "uid", req.user.id));
            return token;
        });
        s.on("qnCall/roomCreate", req -> {
            Integer to = data(req.state).outTarget.get(req.user.id);
            if (to == null || req.state.user(to) == null) {
                throw new Api.ApiError(BAD, "未找到呼叫对象");
            }
            CallRec c = call(req, "roomName", "qn", req.user, req.state.user(to));
            c.mediaType = req.num("mediaType", c.mediaType);
            c.price = price(req.state.user(to), c.mediaType);
            if (!affords(req.state, req.user, c.price)) {
                end(req.state, c, 0, true);
                throw new Api.ApiError(NO_BALANCE, NO_BALANCE_MSG);
            }
            return null;
        });
        s.on("qnCall/joinSuccess", req -> {
            party(req, find(req.state, req.need("roomName")));
            return null;
        });
        s.on("qnCall/userJoin", req -> {
            CallRec c = party(req, find(req.state, req.need("roomName")));
            if (c.endTime != 0) {
                throw new Api.ApiError(BAD, "通话已结束");
            }
            if (!affords(req.state, req.state.user(c.callerUid), c.price)) {
                throw new Api.ApiError(NO_BALANCE, "对方余额不足");
            }
            return null;
        });
        s.on("qnCall/callStart", req -> {
            CallRec c = party(req, find(req.state, req.need("roomName")));
            connect(req.state, c);
            return null;
        });
        s.on("qnCall/callCheck", req -> check(req, req.need("roomName")));
        s.on("qnCall/callHandUp", req -> ended(req, "roomName", req.num("reasonCode", 3)));
        s.on("qnCall/callDisconnected", req -> ended(req, "roomName", req.num("reasonCode", 3)));
        s.on("qnCall/userExit", req -> ended(req, "roomName", 3));
        s.on("qnCall/callFinish", req -> ended(req, "roomName", 3));
        s.on("qnCall/game_dice", req -> dice(req, req.str("roomName"), false));
        s.on("qnCall/getLiveStreamingUrl", req -> req.state.base.replaceFirst("^http", "rtmp") + "live/"
                + req.need("streamID"));
        s.on("qnCall/createAuditTask", req -> {
            party(req, find(req.state, req.need("roomName")));
            Map<String, Object> t = map("taskId", req.state.hex(8), "roomName", req.need("roomName"),
                    "streamTitle", req.need("streamTitle"), "uid", req.user.id, "ctime", System.currentTimeMillis());
            data(req.state).auditTasks.add(t);
            return map("taskId", t.get("taskId"));
        });

        s.on("call/suliao_online_img", req -> {
            List<Object> list = new ArrayList<>();
            for (User u : req.state.users) {
                if (u != req.user && u.onlineStatus == 1 && u.headImgUrl != null && list.size() < 20) {
                    list.add(map("imgUrl", req.state.url(u.headImgUrl)));
                }
            }
            return list;
        });
        s.on("call/suiliao_publish", CallArea::publish);
        s.on("call/suiliao_accept", CallArea::accept);
        s.on("call/suiliao_refuse", req -> {
            room(req);
            if (req.num("refuseToday", 0) == 1) {
                data(req.state).refusedDay.put(req.user.id, Paging.day(System.currentTimeMillis()));
            }
            return true;
        });
        s.on("call/suiliao_cancel", req -> {
            Room r = room(req);
            if (r.publisher != req.user.id && r.acceptor != req.user.id) {
                throw new Api.ApiError(BAD, "不是该房间的成员");
            }
            r.closed = true;
            CallRec c = lookup(req.state, r.roomId);
            if (c != null && c.endTime == 0) {
                end(req.state, c, 3, false);
                int other = r.publisher == req.user.id ? r.acceptor : r.publisher;
                notice(req.state, req.state.user(other), "RtcHangUpEvent", map("message", "对方已挂断"));
            }
            return true;
        });
    }

    // ---- calls ----

    /** The call of this room id (its record is made on first use by either side). */
    private static CallRec call(Api.Req req, String field, String kind, User caller, User callee) throws Api.ApiError {
        String roomId = req.need(field);
        CallRec c = lookup(req.state, roomId);
        if (c != null) {
            return party(req, c);
        }
        if (caller == callee) {
            throw new Api.ApiError(BAD, "不能呼叫自己");
        }
        Data d = data(req.state);
        c = new CallRec();
        c.id = d.nextId++;
        c.roomId = roomId;
        c.kind = kind;
        c.callerUid = caller.id;
        c.calleeUid = callee.id;
        c.mediaType = req.num("mediaType", 1) == 2 ? 2 : 1;
        c.price = price(callee, c.mediaType);
        c.ctime = System.currentTimeMillis();
        d.calls.add(c);
        return c;
    }

    private static CallRec find(State s, String roomId) throws Api.ApiError {
        CallRec c = lookup(s, roomId);
        if (c == null) {
            throw new Api.ApiError(BAD, "通话不存在");
        }
        return c;
    }

    private static CallRec lookup(State s, String roomId) {
        List<CallRec> calls = data(s).calls;
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).roomId.equals(roomId)) {
                return calls.get(i);
            }
        }
        return null;
    }

    private static CallRec party(Api.Req req, CallRec c) throws Api.ApiError {
        if (c.callerUid != req.user.id && c.calleeUid != req.user.id) {
            throw new Api.ApiError(BAD, "不是该通话的成员");
        }
        return c;
    }

    /** The call going on (ringing or connected) between a and b, or null. */
    private static CallRec live(State s, int a, int b) {
        List<CallRec> calls = data(s).calls;
        for (int i = calls.size() - 1; i >= 0; i--) {
            CallRec c = calls.get(i);
            if (alive(s, c) && (c.callerUid == a && c.calleeUid == b || c.callerUid == b && c.calleeUid == a)) {
                return c;
            }
        }
        return null;
    }

    private static boolean alive(State s, CallRec c) {
        long now = System.currentTimeMillis();
        if (c.endTime == 0 && c.connectTime == 0 && now - c.ctime > RING_MS) {
            end(s, c, 5, false);
        } else if (c.endTime == 0 && c.kind.equals("suiliao") && now - c.lastSeen > STALE_MS) {
            endAt(s, c, 3, false, c.lastSeen);
        }
        return c.endTime == 0;
    }

    private static boolean busy(State s, int uid) {
        for (CallRec c : new ArrayList<>(data(s).calls)) {
            if ((c.callerUid == uid || c.calleeUid == uid) && alive(s, c)) {
                return true;
            }
        }
        return false;
    }

    static int price(User callee, int mediaType) {
        return mediaType == 2 ? callee.priceVideo : callee.priceVoice;
    }

    private static boolean affords(State s, User payer, int price) {
        return payer != null && payer.diamonds + payer.diamonds2 >= price;
    }

    /** CallInfo about the other user; payer pays price(host) a minute. */
    private static Map<String, Object> info(Api.Req req, User other, User payer, User host, int mediaType) {
        int price = price(host, mediaType == 2 ? 2 : 1);
        int err = 0;
        String msg = null;
        if (other == req.user) {
            err = LOCK;
            msg = "不能呼叫自己";
        } else if (payer == req.user && busy(req.state, host.id) && live(req.state, payer.id, host.id) == null) {
            err = LOCK;
            msg = "对方正在通话中，请稍后再拨";
        } else if (SocialArea.blocked(req.state, payer.id, host.id)) {
            err = LOCK_LONG;
            msg = "你们之间存在拉黑关系，无法通话";
        } else if (payer == req.user && (Integer) MeArea.settings(req.state, host.id).get(mediaType == 2 ? "isVideo" : "isVoice") == 0) {
            err = LOCK_LONG;
            msg = "对方已关闭" + (mediaType == 2 ? "视频" : "语音") + "通话";
        } else if (!affords(req.state, payer, price)) {
            err = NO_BALANCE;
            msg = payer == req.user ? NO_BALANCE_MSG : "对方余额不足";
        }
        return map("errCode", err, "errMessage", msg, "freeTime", 0, "price", price, "targetUserId", other.userId,
                "targetNickName", other.nickName, "targetHeadImgUrl", req.state.url(other.headImgUrl),
                "backgroundImgUrl", req.state.url(other.headImgUrl), "prov", other.prov, "city", other.city,
                "targetHeight", other.height, "targetWeight", other.weight, "targetWork", other.occupation,
                "targetIncome", other.income, "targetEducation", other.education,
                "targetMaritalStatus", other.marital_status);
    }

    /** The callee's view of the caller (or either side's view of the peer in a call going on). */
    private static Object callInInfo(Api.Req req) throws Api.ApiError {
        User other = target(req);
        CallRec c = live(req.state, req.user.id, other.id);
        if (c != null) {
            settle(req.state, c);
        }
        if (c == null || c.endTime != 0) {
            return info(req, other, other, req.user, req.num("mediaType", 1));
        }
        User payer = req.state.user(c.callerUid);
        return info(req, other, payer, req.state.user(c.calleeUid), c.mediaType);
    }

    /** Starts the billing: the first minute is charged now, the next ones as they start. */
    private static void connect(State s, CallRec c) throws Api.ApiError {
        if (c.endTime != 0) {
            throw new Api.ApiError(BAD, "通话已结束");
        }
        if (c.connectTime != 0) {
            return;
        }
        c.connectTime = System.currentTimeMillis();
        if (!settle(s, c)) {
            throw new Api.ApiError(c.kind.equals("suiliao") ? SUILIAO_NO_BALANCE : NO_BALANCE, NO_BALANCE_MSG);
        }
        schedule(s, c);
    }

    private static void schedule(State s, CallRec c) {
        if (c.price <= 0) {
            return;
        }
        long next = c.connectTime + c.paidMinutes * MINUTE_MS - System.currentTimeMillis();
        TIMER.schedule(() -> {
            synchronized (s) {
                if (alive(s, c) && settle(s, c)) {
                    schedule(s, c);
                }
            }
        }, Math.max(0, next), TimeUnit.MILLISECONDS);
    }

    /**
     * Charges every started minute not paid yet. A minute the payer cannot pay ends the call (false): the
     * peers are told.
     */
    private static boolean settle(State s, CallRec c) {
        if (c.connectTime == 0 || c.endTime != 0) {
            return c.endTime == 0 || !c.noBalance;
        }
        long due = Math.max(1, (System.currentTimeMillis() - c.connectTime + MINUTE_MS - 1) / MINUTE_MS);
        if (!charge(s, c, due)) {
            c.noBalance = true;
            end(s, c, 3, true);
            return false;
        }
        User payer = s.user(c.callerUid);
        if (c.price > 0 && !c.warned && (payer.diamonds + payer.diamonds2) / c.price <= LOW_MINUTES) {
            c.warned = true;
            int left = (payer.diamonds + payer.diamonds2) / c.price;
            notice(s, payer, "RechargeEvent", map("leftMinute", left, "message", "余额仅够通话" + left + "分钟，请及时充值"));
        }
        return true;
    }

    /** Charges minutes up to due while the payer can pay; false when a due minute stays unpaid. */
    private static boolean charge(State s, CallRec c, long due) {
        User payer = s.user(c.callerUid);
        User host = s.user(c.calleeUid);
        String name = c.kind.equals("suiliao") ? "随聊" : c.mediaType == 2 ? "视频通话" : "语音通话";
        while (c.paidMinutes < due) {
            if (!affords(s, payer, c.price)) {
                return false;
            }
            int green = payer.diamonds2;
            try {
                Money.spend(s, payer, c.price, host.id, name);
            } catch (Api.ApiError e) {
                return false;
            }
            c.diamonds2 += green - payer.diamonds2;
            c.diamonds += c.price - (green - payer.diamonds2);
            if (c.price > 0) {
                Money.earn(s, host, payer.id, "call", name, 1, c.price);
            }
            c.paidMinutes++;
        }
        return true;
    }

    /**
     * Ends the call (once): the minutes started and payable are charged. byServer: the server ends it, so both
     * sides are told (hang-up signal or RtcHangUpEvent).
     */
    private static void end(State s, CallRec c, int reason, boolean byServer) {
        endAt(s, c, reason, byServer, System.currentTimeMillis());
    }

    private static void endAt(State s, CallRec c, int reason, boolean byServer, long now) {
        if (c.endTime != 0) {
            return;
        }
        if (c.connectTime != 0 && !c.noBalance && !charge(s, c, Math.max(1, (now - c.connectTime + MINUTE_MS - 1) / MINUTE_MS))) {
            c.noBalance = true;
        }
        c.endTime = now;
        c.reason = reason;
        User caller = s.user(c.callerUid);
        User callee = s.user(c.calleeUid);
        if (byServer) {
            String why = c.noBalance ? "余额不足，通话已结束" : "通话已结束";
            if (c.kind.equals("rong")) {
                String sig = GSON.toJson(map("kind", "hangup", "callId", c.roomId, "sessionId", c.sessionId,
                        "mediaType", c.mediaType, "reason", reason, "endTime", now));
                ImArea.deliver(s, callee.userId, caller.userId, "RC:VCSignal", sig);
                ImArea.deliver(s, caller.userId, callee.userId, "RC:VCSignal", sig);
            } else {
                notice(s, caller, "RtcHangUpEvent", map("message", why));
                notice(s, callee, "RtcHangUpEvent", map("message", why));
            }
        }
        if (c.connectTime != 0) {
            int seconds = (int) ((now - c.connectTime) / 1000);
            GiftArea.addCallMinutes(s, c.callerUid, c.calleeUid, (seconds + 59) / 60);
            if (!c.kind.equals("suiliao")) {
                List<Object> tags = new ArrayList<>();
                for (Object[] t : TAGS) {
                    tags.add(map("tag", t[0], "start", t[1]));
                }
                notice(s, caller, "CallCommentEvent", map("callId", c.id, "uid", callee.id, "userId", callee.userId,
                        "userNickName", callee.nickName, "userHeadImgUlr", s.url(callee.headImgUrl), "tagList", tags,
                        "callTime", seconds, "diamond", c.diamonds, "diamond2", c.diamonds2, "freeCount", 0));
            }
        }
    }

    private static Object ended(Api.Req req, String field, int reason) throws Api.ApiError {
        CallRec c = party(req, find(req.state, req.need(field)));
        end(req.state, c, reason, false);
        return null;
    }

    /** The heartbeat: settles the minutes; HANG_UP once the call is over. */
    private static Object check(Api.Req req, String roomId) throws Api.ApiError {
        CallRec c = party(req, find(req.state, roomId));
        if (alive(req.state, c)) {
            c.lastSeen = System.currentTimeMillis();
        }
        settle(req.state, c);
        if (c.endTime != 0) {
            throw new Api.ApiError(HANG_UP, c.noBalance ? "余额不足，通话已结束" : "通话已结束");
        }
        return null;
    }

    private static Object dice(Api.Req req, String roomId, boolean tell) throws Api.ApiError {
        User to = target(req);
        CallRec c = roomId != null ? lookup(req.state, roomId) : null;
        if (c == null) {
            c = live(req.state, req.user.id, to.id);
        }
        if (c == null || (c.callerUid != to.id && c.calleeUid != to.id)) {
            throw new Api.ApiError(BAD, "通话不存在");
        }
        party(req, c);
        settle(req.state, c);
        if (c.connectTime == 0 || c.endTime != 0) {
            throw new Api.ApiError(BAD, "通话未接通");
        }
        int num = 1 + req.state.random.nextInt(6);
        data(req.state).dice.add(map("callId", c.id, "uid", req.user.id, "num", num, "ctime", System.currentTimeMillis()));
        if (tell) {
            notice(req.state, to, "DiceNumBean", map("num", num));
        }
        return map("num", num);
    }

    private static Object comment(Api.Req req) throws Api.ApiError {
        int id = req.num("callId", 0);
        CallRec c = null;
        for (CallRec x : data(req.state).calls) {
            c = x.id == id ? x : c;
        }
        if (c == null) {
            throw new Api.ApiError(BAD, "通话不存在");
        }
        party(req, c);
        if (c.connectTime == 0 || c.endTime == 0) {
            throw new Api.ApiError(BAD, "通话结束后才能评价");
        }
        if (!c.commented.add(req.user.id)) {
            throw new Api.ApiError(BAD, "已经评价过了");
        }
        int star = req.num("star", -1);
        List<String> tags = new ArrayList<>();
        for (String t : (req.str("tag") == null ? "" : req.str("tag")).split(",")) {
            boolean known = false;
            for (Object[] k : TAGS) {
                known |= k[0].equals(t.trim());
            }
            if (known) {
                tags.add(t.trim());
            } else if (!t.trim().isEmpty()) {
                c.commented.remove(req.user.id);
                throw new Api.ApiError(BAD, "评价标签错误：" + t.trim());
            }
        }
        if (star < 0 || star > 5 || tags.isEmpty()) {
            c.commented.remove(req.user.id);
            throw new Api.ApiError(BAD, "请先选择评价");
        }
        int other = c.callerUid == req.user.id ? c.calleeUid : c.callerUid;
        int follow = req.num("isFollow", 0);
        if (follow == 1) {
            req.state.follows.computeIfAbsent(req.user.id, k -> new HashSet<>()).add(other);
        }
        data(req.state).comments.add(map("callId", c.id, "uid", req.user.id, "toUid", other, "star", star,
                "tags", tags, "isFollow", follow, "isAnonymous", req.num("isAnonymous", 0), "ctime", System.currentTimeMillis()));
        return null;
    }

    /** The face check's snapshot, uploaded before (its key or URL). */
    private static Object review(Api.Req req) throws Api.ApiError {
        String key = req.need("imgUrl");
        if (key.startsWith(req.state.base + "files/")) {
            key = key.substring((req.state.base + "files/").length());
        }
        if (!req.state.files.containsKey(key)) {
            throw new Api.ApiError(BAD, "截图不存在");
        }
        data(req.state).reviews.add(map("uid", req.user.id, "key", key, "ctime", System.currentTimeMillis()));
        return null;
    }

    // ---- random voice match ----

    private static Object publish(Api.Req req) throws Api.ApiError {
        String roomId = req.need("roomId");
        Data d = data(req.state);
        Room r = d.rooms.get(roomId);
        if (r == null) {
            r = new Room();
            r.roomId = roomId;
            r.publisher = req.user.id;
            d.rooms.put(roomId, r);
        }
        if (r.publisher != req.user.id) {
            throw new Api.ApiError(BAD, "房间不存在");
        }
        if (r.closed || r.acceptor != 0) {
            throw new Api.ApiError(BAD, "房间已关闭");
        }
        if (!affords(req.state, req.user, SUILIAO_PRICE)) {
            r.closed = true;
            throw new Api.ApiError(SUILIAO_NO_BALANCE, NO_BALANCE_MSG);
        }
        String today = Paging.day(System.currentTimeMillis());
        User me = req.user;
        for (User u : req.state.users) {
            if (u != me && u.onlineStatus == 1 && u.userId != null && (me.sex == 0 || u.sex != me.sex)
                    && !today.equals(d.refusedDay.get(u.id)) && !busy(req.state, u.id) && r.invited.add(u.id)) {
                notice(req.state, u, "SuiLiaoInviEvent", map("roomId", roomId, "nickName", me.nickName,
                        "headImgUrl", req.state.url(me.headImgUrl), "age", State.age(me.birthday, me.age)));
            }
        }
        return true;
    }

    private static Object accept(Api.Req req) throws Api.ApiError {
        Room r = room(req);
        if (r.publisher == req.user.id) {
            throw new Api.ApiError(BAD, "不能接听自己的随聊");
        }
        if (!r.invited.contains(req.user.id)) {
            throw new Api.ApiError(BAD, "没有收到该随聊邀请");
        }
        if (r.closed || r.acceptor != 0) {
            throw new Api.ApiError(BAD, "对方已取消或已被接听");
        }
        User publisher = req.state.user(r.publisher);
        Data d = data(req.state);
        CallRec c = new CallRec();
        c.id = d.nextId++;
        c.roomId = r.roomId;
        c.kind = "suiliao";
        c.callerUid = r.publisher;
        c.calleeUid = req.user.id;
        c.mediaType = 1;
        c.price = SUILIAO_PRICE;
        c.ctime = System.currentTimeMillis();
        c.lastSeen = c.ctime;
        d.calls.add(c);
        r.acceptor = req.user.id;
        try {
            connect(req.state, c);
        } catch (Api.ApiError e) {
            r.closed = true;
            throw new Api.ApiError(BAD, "对方余额不足");
        }
        notice(req.state, publisher, "SuiLiaoJoinRoomEvent", map("roomId", r.roomId, "targetUserId", req.user.userId));
        return true;
    }

    private static Room room(Api.Req req) throws Api.ApiError {
        Room r = data(req.state).rooms.get(req.need("roomId"));
        if (r == null) {
            throw new Api.ApiError(BAD, "房间不存在");
        }
        return r;
    }

    // ---- shared ----

    private static User target(Api.Req req) throws Api.ApiError {
        String id = req.need("targetUserId");
        User u = Paging.byUserId(req.state, id);
        if (u == null && id.matches("\\d{1,9}")) {
            u = req.state.user(Integer.parseInt(id));
        }
        if (u == null) {
            throw new Api.ApiError(BAD, "用户不存在");
        }
        return u;
    }

    /** An app event for the user (see the class comment). */
    static void notice(State s, User to, String event, Map<String, Object> fields) {
        if (to != null && to.userId != null) {
            ImArea.command(s, to.userId, event, GSON.toJson(fields));
        }
    }
}
