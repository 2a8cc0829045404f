// Part of the backend stand-in for the app's own server: the pages, times and user cards the areas share.
package com.caltebex.sns.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static com.caltebex.sns.server.Api.map;

/** What the areas of the Me tab, family and greeting endpoints share: pages, times, user cards. */
final class Paging {

    private Paging() {
    }

    /** One page of the app's Page bean: {"list": rows of page pageNum (from 1), "totalPage"}. */
    static Map<String, Object> page(List<?> all, int pageNum, int pageSize) {
        int size = pageSize <= 0 ? 20 : pageSize;
        int num = Math.max(pageNum, 1);
        int from = Math.min((num - 1) * size, all.size());
        int to = Math.min(from + size, all.size());
        return map("list", new ArrayList<>(all.subList(from, to)), "totalPage", (all.size() + size - 1) / size);
    }

    /** Page by pageNum / pageSize fields, or pageId with 20 rows. */
    static Map<String, Object> page(Api.Req req, List<?> all) throws Api.ApiError {
        return req.form.containsKey("pageId") ? page(all, req.num("pageId", 1), 20)
                : page(all, req.num("pageNum", 1), req.num("pageSize", 20));
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static String day(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

    /** The user of the state with its derived fields, or a 400 when there is none. */
    static User user(Api.Req req, int uid) throws Api.ApiError {
        User u = req.state.user(uid);
        if (u == null) {
            throw new Api.ApiError(Api.BAD, "用户不存在");
        }
        return req.state.info(u);
    }

    /** The user with this 32-hex userId, or null. */
    static User byUserId(State s, String userId) {
        for (User u : s.users) {
            if (u.userId != null && u.userId.equals(userId)) {
                return u;
            }
        }
        return null;
    }
}
