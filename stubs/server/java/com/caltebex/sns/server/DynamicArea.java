// Part of the backend stand-in for the app's own server: the dynamic area (posts, likes, comments).
package com.caltebex.sns.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import static com.caltebex.sns.server.Api.BAD;
import static com.caltebex.sns.server.Api.map;

/**
 * user_dynamic/*: the users' posts (text and images), their likes and comments. A new post is 0
 * under review until review(...) passes it (1) or refuses it (2); only passed posts show to others,
 * the author sees all of its own. Lists are newest first: getAllList all, getFollowList the users
 * followed, getNearList the users of the same city. imgUrls: uploaded keys or URLs, in repeated
 * fields or comma-separated.
 */
public final class DynamicArea {

    public static final class Post {
        public int id;
        public int uid;
        public String content;
        public List<String> imgUrls = new ArrayList<>();
        public String longitude;
        public String latitude;
        public int status;
        public long ctime;
        /** uid -> time of the like */
        public final Map<Integer, Long> likes = new LinkedHashMap<>();
        public final List<Comment> comments = new ArrayList<>();
    }

    public static final class Comment {
        public int udcid;
        public int uid;
        public String content;
        public long ctime;
    }

    public static final class Data {
        public final List<Post> posts = new ArrayList<>();
        int nextId = 1;
        int nextComment = 1;
    }

    private static final Map<State, Data> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private DynamicArea() {
    }

    public static Data data(State s) {
        return DATA.computeIfAbsent(s, k -> new Data());
    }

    /** The review of a post: passes it or refuses it. */
    public static void review(State s, int id, boolean pass) {
        synchronized (s) {
            for (Post p : data(s).posts) {
                if (p.id == id) {
                    p.status = pass ? 1 : 2;
                }
            }
        }
    }

    static void register(SnsServer s) {
        s.on("user_dynamic/save", req -> {
            String content = req.str("content");
            Post p = new Post();
            String imgs = req.str("imgUrls");
            if (imgs != null) {
                for (String img : imgs.split(",")) {
                    if (!img.trim().isEmpty()) {
                        p.imgUrls.add(req.state.fileUrl(img.trim()));
                    }
                }
            }
            if (content == null && p.imgUrls.isEmpty()) {
                throw new Api.ApiError(BAD, "请输入动态内容或选择图片");
            }
            if (p.imgUrls.size() > 9) {
                throw new Api.ApiError(BAD, "最多9张图片");
            }
            Data d = data(req.state);
            p.id = d.nextId++;
            p.uid = req.user.id;
            p.content = content;
            p.longitude = req.str("longitude");
            p.latitude = req.str("latitude");
            p.ctime = System.currentTimeMillis();
            d.posts.add(p);
            return true;
        });
        s.on("user_dynamic/delete", req -> {
            Post p = post(req, req.num("udid", 0));
            if (p.uid != req.user.id) {
                throw new Api.ApiError(BAD, "只能删除自己的动态");
            }
            data(req.state).posts.remove(p);
            return true;
        });
        s.on("user_dynamic/onClickLikes", req -> {
            Post p = post(req, req.num("udid", 0));
            if (p.likes.remove(req.user.id) == null) {
                p.likes.put(req.user.id, System.currentTimeMillis());
            }
            return true;
        });
        s.on("user_dynamic/insertComment", req -> {
            Post p = post(req, req.num("udid", 0));
            String content = req.need("content");
            Comment c = new Comment();
            c.udcid = data(req.state).nextComment++;
            c.uid = req.user.id;
            c.content = content;
            c.ctime = System.currentTimeMillis();
            p.comments.add(c);
            return true;
        });
        s.on("user_dynamic/delComment", req -> {
            int udcid = req.num("udcid", 0);
            for (Post p : data(req.state).posts) {
                for (Comment c : p.comments) {
                    if (c.udcid == udcid) {
                        if (c.uid != req.user.id && p.uid != req.user.id) {
                            throw new Api.ApiError(BAD, "不能删除别人的评论");
                        }
                        p.comments.remove(c);
                        return true;
                    }
                }
            }
            throw new Api.ApiError(BAD, "评论不存在");
        });
        s.on("user_dynamic/list", req -> Paging.page(req, dynamicBeans(req, posts(req, req.num("uid", 0)))));
        s.on("user_dynamic/myDynamicList", req -> Paging.page(req, dynamicBeans(req, posts(req, req.user.id))));
        s.on("user_dynamic/detail", req -> {
            Post p = post(req, req.num("udid", 0));
            List<Map<String, Object>> comments = new ArrayList<>();
            for (Comment c : p.comments) {
                comments.add(comment(req, c));
            }
            return map("userDynamic", map("id", p.id, "content", p.content, "ctime", Paging.time(p.ctime),
                    "likes", p.likes.size()), "imgUrls", p.imgUrls, "likes", likes(p), "comments", comments);
        });
        s.on("user_dynamic/getAllList", req -> newBeans(req, shown(req, null)));
        s.on("user_dynamic/getFollowList", req -> {
            Set<Integer> follows = req.state.follows.getOrDefault(req.user.id, Collections.emptySet());
            return newBeans(req, shown(req, p -> follows.contains(p.uid)));
        });
        s.on("user_dynamic/getNearList", req -> newBeans(req, shown(req, p -> {
            User u = req.state.user(p.uid);
            return req.user.city != null && u != null && req.user.city.equals(u.city);
        })));
        s.on("user_dynamic/getItemInfo", req -> newBean(req, post(req, req.num("id", 0))));
        s.on("user_dynamic/getLikeList", req -> {
            Post p = post(req, req.num("id", 0));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map.Entry<Integer, Long> like : p.likes.entrySet()) {
                rows.add(listItem(req, like.getKey(), like.getValue(), null));
            }
            return Paging.page(rows, req.num("pageNum", 1), req.num("pageSize", 20)).get("list");
        });
        s.on("user_dynamic/getCommentList", req -> {
            Post p = post(req, req.num("id", 0));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Comment c : p.comments) {
                rows.add(listItem(req, c.uid, c.ctime, c.content));
            }
            return Paging.page(rows, req.num("pageNum", 1), req.num("pageSize", 20)).get("list");
        });
    }

    interface Filter {
        boolean test(Post p);
    }

    /** A post the caller may see: passed, or its own. */
    private static Post post(Api.Req req, int id) throws Api.ApiError {
        for (Post p : data(req.state).posts) {
            if (p.id == id && (p.status == 1 || p.uid == req.user.id)) {
                return p;
            }
        }
        throw new Api.ApiError(BAD, "动态不存在");
    }

    /** The user's posts as the caller may see them, newest first. */
    private static List<Post> posts(Api.Req req, int uid) {
        return shown(req, p -> p.uid == uid);
    }

    private static List<Post> shown(Api.Req req, Filter filter) {
        List<Post> list = new ArrayList<>();
        for (Post p : data(req.state).posts) {
            if ((p.status == 1 || p.uid == req.user.id) && (filter == null || filter.test(p))
                    && !SocialArea.blocked(req.state, req.user.id, p.uid)) {
                list.add(0, p);
            }
        }
        return list;
    }

    private static List<Map<String, Object>> likes(Post p) {
        List<Map<String, Object>> likes = new ArrayList<>();
        for (int uid : p.likes.keySet()) {
            likes.add(map("uid", uid));
        }
        return likes;
    }

    private static Map<String, Object> comment(Api.Req req, Comment c) {
        User u = req.state.user(c.uid);
        return map("udcid", c.udcid, "uid", c.uid, "nickName", u == null ? null : u.nickName,
                "headImgUrl", u == null ? null : u.headImgUrl, "content", c.content, "ctime", Paging.time(c.ctime));
    }

    private static List<Map<String, Object>> dynamicBeans(Api.Req req, List<Post> posts) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Post p : posts) {
            List<Map<String, Object>> comments = new ArrayList<>();
            for (Comment c : p.comments) {
                comments.add(comment(req, c));
            }
            rows.add(map("id", p.id, "content", p.content, "ctime", Paging.time(p.ctime), "status", p.status,
                    "imgUrls", p.imgUrls, "likes", likes(p), "comments", comments));
        }
        return rows;
    }

    private static Map<String, Object> newBean(Api.Req req, Post p) {
        User u = req.state.user(p.uid);
        return map("id", p.id, "uid", p.uid, "userId", u == null ? null : u.userId,
                "nickName", u == null ? null : u.nickName, "headImgUrl", u == null ? null : u.headImgUrl,
                "sex", u == null ? 0 : u.sex, "age", u == null ? 0 : State.age(u.birthday, u.age),
                "city", u == null ? null : u.city, "content", p.content, "imgUrls", p.imgUrls,
                "ctime", Paging.time(p.ctime), "likes", p.likes.size(), "comNum", p.comments.size(),
                "like", p.likes.containsKey(req.user.id),
                "chatUp", GreetingArea.data(req.state).greeted.getOrDefault(req.user.id, Collections.emptyMap())
                        .containsKey(p.uid) ? 1 : 0);
    }

    /** getAllList and the other feeds answer a plain list of the page asked. */
    private static Object newBeans(Api.Req req, List<Post> posts) throws Api.ApiError {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Post p : posts) {
            rows.add(newBean(req, p));
        }
        return Paging.page(rows, req.num("pageNum", 1), req.num("pageSize", 20)).get("list");
    }

    private static Map<String, Object> listItem(Api.Req req, int uid, long time, String content) {
        User u = req.state.user(uid);
        return map("uid", uid, "nickName", u == null ? null : u.nickName, "headImgUrl", u == null ? null : u.headImgUrl,
                "ctime", Paging.time(time), "content", content);
    }
}
