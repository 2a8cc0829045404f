// Part of the backend stand-in for the app's own server: the home area (home lists, visitors, user profiles).
package com.caltebex.sns.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.math.RoundingMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import static com.caltebex.sns.server.Api.BAD;
import static com.caltebex.sns.server.Api.map;

/**
 * The home lists and another user's profile:
 * - user_list/zhuboListV3, userListV3 (time, pageId): the other users of sex 2 / sex 1 that completed
 *   their profile, neither blocking the other; online first, then the newest. nearGirlV3, nearBoyV3: the
 *   same users nearest first (same city, then same province, then the rest). "time" is the app's
 *   refresh count and changes nothing here. Each row is the user card with tuiJianId = its rank (from 1).
 * - user_list/click (clickType, uid, tuiJianId): records a tap on a recommended user.
 * - user_list/zuboDetail, userDetail (userId): the card of SocialArea plus isChatUp (either greeted the
 *   other), invisible (the viewer hides from that user), isShowInvisible, userDynamics (the last three
 *   dynamics the viewer may see); records the viewer's visit. These two replace SocialArea's routes, so
 *   HomeArea registers after SocialArea.
 * - user_list/userInvisible (toUid, status 1/0): the caller hides / stops hiding its online state from
 *   toUid; the cards toUid gets show the caller offline.
 * - user_list/chatUpTextList: the greeting texts to chat up with ({text}): the passed text greetings of
 *   the platform library and the caller's own.
 * - user/visitList (pageId): who visited the caller, last visit first, each a card plus lastVisitTime;
 *   User.visitCount is the number of distinct visitors.
 * - paihan/shouhu_list (uid): the guardians of a user, the ten that gave it the most diamonds in gifts
 *   ({fromUid, fromNickName, fromHeadImgUrl, totalAmount}); paihan/giveAmount (toUid): the diamonds of
 *   the caller's gifts to toUid. Both count the gift incomes of Money (diamonds = revenue / Money.RATE).
 */
public final class HomeArea {

    static final int GUARDIANS = 10;
    static final int PROFILE_DYNAMICS = 3;

    public static final class Data {
        /** visited uid -> visitor uid -> time of the last visit */
        public final Map<Integer, Map<Integer, Long>> visits = new HashMap<>();
        /** uid -> uids it hides its online state from */
        public final Map<Integer, Set<Integer>> invisible = new HashMap<>();
        /** taps on recommended users: {uid, toUid, clickType, tuiJianId, ctime} */
        public final List<Map<String, Object>> clicks = new ArrayList<>();
    }

    private static final Map<State, Data> DATA = Collections.synchronizedMap(new WeakHashMap<>());
    private static final Gson GSON = new Gson();

    private HomeArea() {
    }

    public static Data data(State s) {
        return DATA.computeIfAbsent(s, k -> new Data());
    }

    /** giver uid -> diamonds of its gifts to uid, in the order first given. */
    public static Map<Integer, Integer> giftsTo(State s, int uid) {
        Map<Integer, Integer> sums = new LinkedHashMap<>();
        for (Money.Income in : Money.data(s).incomes) {
            if (in.uid == uid && "gift".equals(in.type)) {
                sums.merge(in.fromUid, in.revenue.divide(Money.RATE, 0, RoundingMode.HALF_UP).intValue(), Integer::sum);
            }
        }
        return sums;
    }

    /** Whether uid hides its online state from viewer. */
    public static boolean invisibleTo(State s, int uid, int viewer) {
        return data(s).invisible.getOrDefault(uid, Collections.emptySet()).contains(viewer);
    }

    /** Whether either user greeted the other. */
    public static boolean chatUp(State s, int a, int b) {
        Map<Integer, Map<Integer, Long>> greeted = GreetingArea.data(s).greeted;
        return greeted.getOrDefault(a, Collections.emptyMap()).containsKey(b)
                || greeted.getOrDefault(b, Collections.emptyMap()).containsKey(a);
    }

    /** The user card as the viewer sees it, offline when the user hides from the viewer. */
    static JsonObject card(Api.Req req, User u) {
        JsonObject o = SocialArea.card(req.state, req.user, u);
        if (invisibleTo(req.state, u.id, req.user.id)) {
            o.addProperty("onlineStatus", 0);
            o.remove("onlineDesc");
        }
        return o;
    }

    static void register(SnsServer s) {
        s.on("user_list/zhuboListV3", req -> list(req, 2, false));
        s.on("user_list/userListV3", req -> list(req, 1, false));
        s.on("user_list/nearGirlV3", req -> list(req, 2, true));
        s.on("user_list/nearBoyV3", req -> list(req, 1, true));
        s.on("user_list/click", req -> {
            User to = Paging.user(req, req.num("uid", 0));
            data(req.state).clicks.add(map("uid", req.user.id, "toUid", to.id, "clickType", req.need("clickType"),
                    "tuiJianId", req.num("tuiJianId", 0), "ctime", System.currentTimeMillis()));
            return true;
        });
        s.on("user_list/zuboDetail", HomeArea::detail);
        s.on("user_list/userDetail", HomeArea::detail);
        s.on("user_list/userInvisible", req -> {
            User to = Paging.user(req, req.num("toUid", 0));
            if (to.id == req.user.id) {
                throw new Api.ApiError(BAD, "不能对自己操作");
            }
            int status = req.num("status", -1);
            if (status != 0 && status != 1) {
                throw new Api.ApiError(BAD, "参数错误：status");
            }
            Set<Integer> hidden = data(req.state).invisible.computeIfAbsent(req.user.id, k -> new HashSet<>());
            if (status == 1) {
                hidden.add(to.id);
            } else {
                hidden.remove(to.id);
            }
            return true;
        });
        s.on("user_list/chatUpTextList", req -> {
            List<Map<String, Object>> texts = new ArrayList<>();
            for (GreetingArea.Message m : GreetingArea.data(req.state).messages) {
                if (m.type == GreetingArea.TEXT && m.status == 1 && (m.uid == 0 || m.uid == req.user.id)) {
                    texts.add(map("text", m.content));
                }
            }
            return texts;
        });
        s.on("user/visitList", req -> {
            Data d = data(req.state);
            List<Map.Entry<Integer, Long>> visits = new ArrayList<>(d.visits.getOrDefault(req.user.id, Collections.emptyMap()).entrySet());
            visits.sort(Map.Entry.<Integer, Long>comparingByValue().reversed());
            List<JsonObject> rows = new ArrayList<>();
            for (Map.Entry<Integer, Long> v : visits) {
                User u = req.state.user(v.getKey());
                if (u != null && !SocialArea.blocked(req.state, req.user.id, u.id)) {
                    JsonObject o = card(req, u);
                    o.addProperty("lastVisitTime", v.getValue());
                    rows.add(o);
                }
            }
            return Paging.page(req, rows);
        });
        s.on("paihan/shouhu_list", req -> {
            User to = Paging.user(req, req.num("uid", 0));
            List<Map.Entry<Integer, Integer>> ranked = new ArrayList<>(giftsTo(req.state, to.id).entrySet());
            ranked.sort(Map.Entry.<Integer, Integer>comparingByValue().reversed());
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map.Entry<Integer, Integer> e : ranked.subList(0, Math.min(GUARDIANS, ranked.size()))) {
                User u = req.state.user(e.getKey());
                rows.add(map("fromUid", e.getKey(), "fromNickName", u == null ? null : u.nickName,
                        "fromHeadImgUrl", u == null ? null : u.headImgUrl, "totalAmount", e.getValue()));
            }
            return rows;
        });
        s.on("paihan/giveAmount", req -> {
            User to = Paging.user(req, req.num("toUid", 0));
            return giftsTo(req.state, to.id).getOrDefault(req.user.id, 0);
        });
    }

    /** One page of the other users of this sex, recommended order or nearest first. */
    private static Object list(Api.Req req, int sex, boolean near) throws Api.ApiError {
        User me = req.user;
        List<User> users = new ArrayList<>();
        for (User u : req.state.users) {
            if (u.id != me.id && u.sex == sex && u.isInit == 1 && !SocialArea.blocked(req.state, me.id, u.id)) {
                users.add(u);
            }
        }
        Comparator<User> order = Comparator.<User>comparingInt(u -> invisibleTo(req.state, u.id, me.id) ? 0 : -u.onlineStatus)
                .thenComparingLong(u -> -u.ctime).thenComparingInt(u -> u.id);
        if (near) {
            order = Comparator.<User>comparingInt(u -> distance(me, u)).thenComparing(order);
        }
        users.sort(order);
        List<JsonObject> rows = new ArrayList<>();
        for (User u : users) {
            JsonObject o = card(req, u);
            o.addProperty("tuiJianId", rows.size() + 1);
            rows.add(o);
        }
        return Paging.page(req, rows);
    }

    /** 0 same city, 1 same province, 2 elsewhere or unknown. */
    private static int distance(User a, User b) {
        if (a.city != null && a.city.equals(b.city)) {
            return 0;
        }
        return a.prov != null && a.prov.equals(b.prov) ? 1 : 2;
    }

    /** Another user's profile as the viewer sees it; records the visit. */
    private static Object detail(Api.Req req) throws Api.ApiError {
        User u = Paging.byUserId(req.state, req.need("userId"));
        if (u == null) {
            throw new Api.ApiError(BAD, "用户不存在");
        }
        User me = req.user;
        JsonObject o = card(req, u);
        o.addProperty("isChatUp", chatUp(req.state, me.id, u.id) ? 1 : 0);
        o.addProperty("invisible", invisibleTo(req.state, me.id, u.id) ? 1 : 0);
        o.addProperty("isShowInvisible", 1);
        o.add("userDynamics", GSON.toJsonTree(dynamics(req, u)));
        if (u.id != me.id) {
            Map<Integer, Long> visitors = data(req.state).visits.computeIfAbsent(u.id, k -> new HashMap<>());
            visitors.put(me.id, System.currentTimeMillis());
            u.visitCount = visitors.size();
        }
        return o;
    }

    /** The last passed dynamics of the owner the viewer may see, as the profile's UserInfoDynamicBean. */
    private static List<Map<String, Object>> dynamics(Api.Req req, User owner) {
        List<Map<String, Object>> rows = new ArrayList<>();
        if (SocialArea.blocked(req.state, req.user.id, owner.id)) {
            return rows;
        }
        List<DynamicArea.Post> posts = DynamicArea.data(req.state).posts;
        for (int i = posts.size() - 1; i >= 0 && rows.size() < PROFILE_DYNAMICS; i--) {
            DynamicArea.Post p = posts.get(i);
            if (p.uid != owner.id || (p.status != 1 && p.uid != req.user.id)) {
                continue;
            }
            List<Map<String, Object>> likes = new ArrayList<>();
            for (int uid : p.likes.keySet()) {
                User u = req.state.user(uid);
                likes.add(map("uid", uid, "nickName", u == null ? null : u.nickName, "headImgUrl", u == null ? null : u.headImgUrl));
            }
            List<Map<String, Object>> comments = new ArrayList<>();
            for (DynamicArea.Comment c : p.comments) {
                User u = req.state.user(c.uid);
                comments.add(map("udcid", c.udcid, "nickName", u == null ? null : u.nickName,
                        "headImgUrl", u == null ? null : u.headImgUrl, "ctime", Paging.time(c.ctime), "content", c.content));
            }
            rows.add(map("id", p.id, "uid", p.uid, "content", p.content, "ctime", Paging.time(p.ctime),
                    "imgUrls", p.imgUrls, "likes", likes, "comments", comments));
        }
        return rows;
    }
}
