// Part of the backend stand-in for the app's own server: the social area (follows, blocks, user lookups).
package com.caltebex.sns.server;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import static com.caltebex.sns.server.Api.BAD;

/**
 * user_follow/* (State.follows: following and follower lists), user_black/* (blocking also ends the
 * follows both ways; a blocked user can't follow), and the user lookups of user_list/* (uidToUserId,
 * userDetail, userDetailSimpleByUserId). Another user is shown as the user info with
 * isFollow / isBlack as the viewer sees them, without its private fields and with only the photos that
 * passed review.
 */
public final class SocialArea {

    public static final class Data {
        /** uid -> uids it has blocked */
        public final Map<Integer, Set<Integer>> blacks = new HashMap<>();
    }

    /** What only the user itself sees of its info. */
    static final String[] PRIVATE_FIELDS = {"username", "mobile", "realName", "idCardNum", "wxCode", "modifyNickName",
            "modifyHeadImg", "modifySignature", "modifyVoiceMessageUrl", "modifyWxCode"};
    private static final Map<State, Data> DATA = Collections.synchronizedMap(new WeakHashMap<>());
    private static final Gson GSON = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getDeclaringClass() == User.class && SnsServer.HIDDEN.contains(f.getName());
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();

    private SocialArea() {
    }

    public static Data data(State s) {
        return DATA.computeIfAbsent(s, k -> new Data());
    }

    /** Whether either user has blocked the other. */
    public static boolean blocked(State s, int a, int b) {
        Map<Integer, Set<Integer>> blacks = data(s).blacks;
        return blacks.getOrDefault(a, Collections.emptySet()).contains(b)
                || blacks.getOrDefault(b, Collections.emptySet()).contains(a);
    }

    /** The user as viewer sees it: the user info plus isFollow / isBlack, photos that passed review. */
    static JsonObject card(State s, User viewer, User u) {
        JsonObject o = GSON.toJsonTree(s.info(u)).getAsJsonObject();
        if (viewer != null && viewer.id != u.id) {
            for (String own : PRIVATE_FIELDS) {
                o.remove(own);
            }
            o.addProperty("isFollow", s.follows.getOrDefault(viewer.id, Collections.emptySet()).contains(u.id) ? 1 : 0);
            o.addProperty("isBlack", data(s).blacks.getOrDefault(viewer.id, Collections.emptySet()).contains(u.id) ? 1 : 0);
            JsonArray shown = new JsonArray();
            for (JsonElement p : o.getAsJsonArray("photoList")) {
                if (p.getAsJsonObject().has("status") && p.getAsJsonObject().get("status").getAsInt() == 1) {
                    shown.add(p);
                }
            }
            o.add("photoList", shown);
        }
        return o;
    }

    static List<JsonObject> cards(Api.Req req, List<User> users) {
        List<JsonObject> list = new ArrayList<>();
        for (User u : users) {
            list.add(card(req.state, req.user, u));
        }
        return list;
    }

    static void register(SnsServer s) {
        s.on("user_follow/follow", req -> {
            User to = other(req, "followUid");
            if (blocked(req.state, req.user.id, to.id)) {
                throw new Api.ApiError(BAD, "对方已将你拉黑或你已拉黑对方");
            }
            req.state.follows.computeIfAbsent(req.user.id, k -> new HashSet<>()).add(to.id);
            return true;
        });
        s.on("user_follow/unfollow", req -> {
            User to = other(req, "followUid");
            req.state.follows.getOrDefault(req.user.id, new HashSet<>()).remove(to.id);
            return true;
        });
        s.on("user_follow/following", req -> {
            List<User> list = new ArrayList<>();
            for (int id : req.state.follows.getOrDefault(req.user.id, Collections.emptySet())) {
                add(req, list, id);
            }
            return Paging.page(req, cards(req, list));
        });
        s.on("user_follow/follower", req -> {
            List<User> list = new ArrayList<>();
            for (Map.Entry<Integer, Set<Integer>> e : req.state.follows.entrySet()) {
                if (e.getValue().contains(req.user.id)) {
                    add(req, list, e.getKey());
                }
            }
            return Paging.page(req, cards(req, list));
        });
        s.on("user_black/black", req -> {
            User to = other(req, "blackUid");
            data(req.state).blacks.computeIfAbsent(req.user.id, k -> new HashSet<>()).add(to.id);
            req.state.follows.getOrDefault(req.user.id, new HashSet<>()).remove(to.id);
            req.state.follows.getOrDefault(to.id, new HashSet<>()).remove(req.user.id);
            MeArea.credit(req.state, to.id, "被用户拉黑", -1);
            return true;
        });
        s.on("user_black/unblack", req -> {
            User to = other(req, "blackUid");
            data(req.state).blacks.getOrDefault(req.user.id, new HashSet<>()).remove(to.id);
            return true;
        });
        s.on("user_black/blackList", req -> {
            List<User> list = new ArrayList<>();
            for (int id : data(req.state).blacks.getOrDefault(req.user.id, Collections.emptySet())) {
                add(req, list, id);
            }
            return Paging.page(req, cards(req, list));
        });

        s.on("user_list/uidToUserId", req -> Paging.user(req, req.num("uid", 0)).userId);
        s.on("user_list/userDetail", req -> card(req.state, req.user, byUserId(req)));
        s.on("user_list/zuboDetail", req -> card(req.state, req.user, byUserId(req)));
        s.on("user_list/userDetailSimpleByUserId", req -> card(req.state, req.user, byUserId(req)));
    }

    private static User byUserId(Api.Req req) throws Api.ApiError {
        User u = Paging.byUserId(req.state, req.need("userId"));
        if (u == null) {
            throw new Api.ApiError(BAD, "用户不存在");
        }
        return u;
    }

    /** The other user named by the field (not the caller). */
    private static User other(Api.Req req, String field) throws Api.ApiError {
        User u = Paging.user(req, req.num(field, 0));
        if (u.id == req.user.id) {
            throw new Api.ApiError(BAD, "不能对自己操作");
        }
        return u;
    }

    private static void add(Api.Req req, List<User> list, int id) {
        User u = req.state.user(id);
        if (u != null) {
            list.add(u);
        }
    }
}
