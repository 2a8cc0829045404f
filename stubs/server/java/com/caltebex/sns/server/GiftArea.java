// Part of the backend stand-in for the app's own server: the gift area (gifts, backpack, WeChat ID orders).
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
 * Gifts and "view WeChat ID" orders. system/giftList (the seed gifts), gift/SnsConversationFragment
 * (the user's backpack, filled by Money.addPackGift), im/giveGift (the sender pays the gift's
 * price in diamonds, refused with Money.NOT_ENOUGH when short; the receiver earns the income),
 * im/givePackGift (from the backpack, the receiver earns the same). weiXin/*: asking for a WeChat
 * ID pays a gift up front (needs Data.askWxNeedMinute minutes of calls between the two, 0 by
 * default, see addCallMinutes); the owner agrees (earns the gift's income, the asker then sees the
 * ID) or refuses (the asker gets the diamonds back); the asker confirms or files a complaint.
 */
public final class GiftArea {

    static final int WX_PENDING = 0;
    static final int WX_AGREED = 1;
    static final int WX_REFUSED = 2;
    static final int WX_CONFIRMED = 10;

    public static final class Data {
        /** minutes of calls needed before asking for a WeChat ID */
        public int askWxNeedMinute;
        /** "smallId-bigId" -> minutes of calls between the two users */
        public final Map<String, Integer> callMinutes = new HashMap<>();
    }

    private static final Map<State, Data> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private GiftArea() {
    }

    public static Data data(State s) {
        return DATA.computeIfAbsent(s, k -> new Data());
    }

    /** Adds call minutes between two users (for the call areas and tests). */
    public static void addCallMinutes(State s, int a, int b, int minutes) {
        synchronized (s) {
            data(s).callMinutes.merge(pair(a, b), minutes, Integer::sum);
        }
    }

    private static String pair(int a, int b) {
        return Math.min(a, b) + "-" + Math.max(a, b);
    }

    static void register(SnsServer s) {
        s.on("system/giftList", req -> req.state.gifts);
        s.on("gift/SnsConversationFragment", req -> {
            List<JsonObject> list = new ArrayList<>();
            Map<Integer, Integer> pack = Money.data(req.state).packs.getOrDefault(req.user.id, new HashMap<>());
            for (JsonObject g : req.state.gifts) {
                int n = pack.getOrDefault(g.get("id").getAsInt(), 0);
                if (n > 0) {
                    JsonObject o = g.deepCopy();
                    o.addProperty("num", n);
                    list.add(o);
                }
            }
            return list;
        });
        s.on("im/giveGift", req -> give(req, false));
        s.on("im/givePackGift", req -> give(req, true));

        s.on("weiXin/getGiftList", req -> {
            List<Object> list = new ArrayList<>();
            for (JsonObject g : req.state.gifts) {
                list.add(map("id", g.get("id").getAsInt(), "name", g.get("name").getAsString(),
                        "imgUrl", g.get("imgUrl").getAsString(), "price", g.get("price").getAsInt()));
            }
            return list;
        });
        s.on("weiXin/canAskForCode", req -> {
            User to = owner(req, req.num("toUid", 0));
            int minute = data(req.state).callMinutes.getOrDefault(pair(req.user.id, to.id), 0);
            int need = data(req.state).askWxNeedMinute;
            return map("isAsk", minute >= need, "minute", minute, "needMinute", need);
        });
        s.on("weiXin/buyWeiXinCode", GiftArea::buyWeiXinCode);
        s.on("weiXin/showButton", req -> {
            User to = req.state.user(req.num("toUid", 0));
            Money.WxOrder o = to == null ? null : latest(req.state, req.user.id, to.id);
            int apply = o == null ? 0 : o.status == WX_PENDING ? 1 : o.status == WX_REFUSED ? 2 : 3;
            String[] names = {"查看微信", "等待对方同意", "查看微信", "已获得微信"};
            return map("isShow", to != null && to != req.user && to.wxCode != null && !to.wxCode.isEmpty(),
                    "apply", apply, "buttonName", names[apply], "orderId", o == null ? 0 : o.orderId);
        });
        // the records screen lists the user's own requests ("我查看的") with askToList and the requests
        // for the user's ID ("查看我的") with askForList
        s.on("weiXin/askToList", req -> records(req, true));
        s.on("weiXin/askForList", req -> records(req, false));
        s.on("weiXin/agree", req -> {
            Money.WxOrder o = pending(req, false);
            o.status = WX_AGREED;
            Money.earn(req.state, req.user, o.fromUid, "wx", o.giftName, 1, o.giftPrice);
            return true;
        });
        s.on("weiXin/refuse", req -> {
            Money.WxOrder o = pending(req, false);
            o.status = WX_REFUSED;
            User from = req.state.user(o.fromUid);
            from.diamonds += o.giftPrice;
            Money.Consume back = new Money.Consume();
            back.uid = from.id;
            back.toUid = req.user.id;
            back.desc = "索要微信被拒绝，退回" + o.giftName;
            back.optDiamonds = -o.giftPrice;
            back.ctime = System.currentTimeMillis();
            Money.data(req.state).consumes.add(back);
            return true;
        });
        s.on("weiXin/confirm", req -> {
            Money.WxOrder o = order(req, true);
            if (o.status != WX_AGREED) {
                throw new Api.ApiError(BAD, "订单当前状态不能确认");
            }
            o.status = WX_CONFIRMED;
            return true;
        });
        s.on("weiXin/feedback", req -> {
            Money.WxOrder o = order(req, true);
            o.feedback.add(req.need("desc"));
            return true;
        });
        s.on("weiXin/queryOrderInfoById2", req -> {
            Money.WxOrder o = order(req, null);
            User from = req.state.user(o.fromUid);
            User to = req.state.user(o.toUid);
            boolean shown = o.status == WX_AGREED || o.status == WX_CONFIRMED;
            return map("myRule", o.fromUid == req.user.id ? 1 : 0, "orderId", o.orderId, "status", o.status,
                    "fromUid", from.id, "fromUidUserId", from.userId, "fromUserNickName", from.nickName,
                    "fromUserHeadImgUrl", from.headImgUrl, "toUid", to.id, "toUidUserId", to.userId,
                    "toUserNickName", to.nickName, "toUserHeadImgUrl", to.headImgUrl,
                    "wxCode", shown ? to.wxCode : "", "giftId", o.giftId, "giftName", o.giftName,
                    "giftImgUrl", o.giftImgUrl, "giftPrice", o.giftPrice, "ctime", Paging.time(o.ctime),
                    "fzpUrl", req.state.url("page/help"));
        });
    }

    private static Object give(Api.Req req, boolean fromPack) throws Api.ApiError {
        User to = Paging.byUserId(req.state, req.need("toUserId"));
        if (to == null) {
            throw new Api.ApiError(BAD, "用户不存在");
        }
        if (to == req.user) {
            throw new Api.ApiError(BAD, "不能给自己送礼物");
        }
        JsonObject g = Money.gift(req.state, req.num("giftId", 0));
        String name = g.get("name").getAsString();
        int price = g.get("price").getAsInt();
        if (fromPack) {
            Map<Integer, Integer> pack = Money.data(req.state).packs.get(req.user.id);
            int id = g.get("id").getAsInt();
            if (pack == null || pack.getOrDefault(id, 0) <= 0) {
                throw new Api.ApiError(BAD, "背包中没有该礼物");
            }
            pack.merge(id, -1, Integer::sum);
        } else {
            Money.spend(req.state, req.user, price, to.id, "赠送" + name);
        }
        Money.earn(req.state, to, req.user.id, "gift", name, 1, price);
        return map("logId", String.valueOf(Money.data(req.state).nextId()));
    }

    /** The owner of the WeChat ID asked for: another user who has set one. */
    private static User owner(Api.Req req, int uid) throws Api.ApiError {
        User to = req.state.user(uid);
        if (to == null) {
            throw new Api.ApiError(BAD, "用户不存在");
        }
        if (to == req.user) {
            throw new Api.ApiError(BAD, "不能向自己索要微信");
        }
        if (to.wxCode == null || to.wxCode.isEmpty()) {
            throw new Api.ApiError(BAD, "对方还没有设置微信号");
        }
        return to;
    }

    private static Object buyWeiXinCode(Api.Req req) throws Api.ApiError {
        User to = owner(req, req.num("toUid", 0));
        int minute = data(req.state).callMinutes.getOrDefault(pair(req.user.id, to.id), 0);
        if (minute < data(req.state).askWxNeedMinute) {
            throw new Api.ApiError(BAD, "与对方通话满" + data(req.state).askWxNeedMinute + "分钟后才能索要微信");
        }
        Money.WxOrder last = latest(req.state, req.user.id, to.id);
        if (last != null && last.status == WX_PENDING) {
            throw new Api.ApiError(BAD, "请勿重复索取，请先等待对方意见");
        }
        JsonObject g = Money.gift(req.state, req.num("giftId", 0));
        Money.WxOrder o = new Money.WxOrder();
        o.giftId = g.get("id").getAsInt();
        o.giftName = g.get("name").getAsString();
        o.giftImgUrl = g.get("imgUrl").getAsString();
        o.giftPrice = g.get("price").getAsInt();
        Money.spend(req.state, req.user, o.giftPrice, to.id, "索要微信：" + o.giftName);
        o.orderId = Money.data(req.state).nextId();
        o.fromUid = req.user.id;
        o.toUid = to.id;
        o.status = WX_PENDING;
        o.ctime = System.currentTimeMillis();
        Money.data(req.state).wxOrders.add(o);
        return map("isAsk", true, "orderId", String.valueOf(o.orderId));
    }

    private static Money.WxOrder latest(State s, int fromUid, int toUid) {
        Money.WxOrder found = null;
        for (Money.WxOrder o : Money.data(s).wxOrders) {
            if (o.fromUid == fromUid && o.toUid == toUid) {
                found = o;
            }
        }
        return found;
    }

    /** The order of the request's orderId seen by the asker (asker true), the owner (false) or either (null). */
    private static Money.WxOrder order(Api.Req req, Boolean asker) throws Api.ApiError {
        int id = req.num("orderId", 0);
        for (Money.WxOrder o : Money.data(req.state).wxOrders) {
            if (o.orderId == id) {
                boolean mine = asker == null ? o.fromUid == req.user.id || o.toUid == req.user.id
                        : (asker ? o.fromUid : o.toUid) == req.user.id;
                if (!mine) {
                    throw new Api.ApiError(BAD, "无权操作该订单");
                }
                return o;
            }
        }
        throw new Api.ApiError(BAD, "订单不存在");
    }

    private static Money.WxOrder pending(Api.Req req, boolean asker) throws Api.ApiError {
        Money.WxOrder o = order(req, asker);
        if (o.status != WX_PENDING) {
            throw new Api.ApiError(BAD, "该订单已处理");
        }
        return o;
    }

    private static Object records(Api.Req req, boolean mine) throws Api.ApiError {
        List<Object> rows = new ArrayList<>();
        for (Money.WxOrder o : Money.newestFirst(Money.data(req.state).wxOrders)) {
            if ((mine ? o.fromUid : o.toUid) == req.user.id) {
                Map<String, Object> who = Money.who(req.state, mine ? o.toUid : o.fromUid);
                rows.add(map("orderId", o.orderId, "nickName", who.get("nickName"), "headImgUrl", who.get("headImgUrl"),
                        "giftName", o.giftName, "imgUrl", o.giftImgUrl, "price", o.giftPrice, "status", o.status,
                        "ctime", Paging.time(o.ctime)));
            }
        }
        return Paging.page(req, rows);
    }
}
