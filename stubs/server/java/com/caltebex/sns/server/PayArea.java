// Part of the backend stand-in for the app's own server: the pay area (diamond products, unpaid orders, records).
package com.caltebex.sns.server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.caltebex.sns.server.Api.BAD;
import static com.caltebex.sns.server.Api.map;

/**
 * Buying diamonds and paid features: product/list, pay/* (wxpay3 and alipay2 create an
 * unpaid order and answer the parameters the WeChat / Alipay SDK takes; no payment service reaches
 * the stand-in, so an order stays unpaid until a test calls State.markPaid), pay_detail/* (payments,
 * diamond spending, exchanges), luckDraw/* (one draw per user: a discount on one product, applied
 * to that product's next order) and the beauty filter (user_settings/checkBeauty, payBeautyOrder:
 * BEAUTY_PRICE diamonds, refused with Money.NOT_ENOUGH when the user holds fewer).
 */
final class PayArea {

    static final int BEAUTY_PRICE = 1000;
    static final String WX_APP_ID = "WECHAT_APP_ID";
    static final String MERCHANT_ID = "sns-local";
    static final int ORDER_PAID = 9;
    static final int ORDER_FAILED = 2;

    private PayArea() {
    }

    static void register(SnsServer s) {
        s.on("product/list", PayArea::products);
        s.on("pay/payType", req -> map("aliPay", 1, "wxPay", 1, "wxPayAppId", WX_APP_ID, "openType", 0,
                "payFailUrl", req.state.url("page/charge")));
        s.on("pay/wxpay3", PayArea::wxpay);
        s.on("pay/alipay2", PayArea::alipay);
        s.on("pay/failReport", PayArea::failReport);
        s.on("pay_detail/payDetail", req -> {
            List<Object> rows = new ArrayList<>();
            for (Money.Order o : Money.newestFirst(Money.data(req.state).orders)) {
                if (o.uid == req.user.id && o.status != 0) {
                    rows.add(map("thirdparty_type", o.payType, "uid", o.uid, "product_id", o.productId,
                            "product_name", o.productName, "pay_amount", o.amount, "diamonds", o.diamonds,
                            "status", o.status, "remark", o.discount > 0 ? o.discount + "折优惠" : "",
                            "thirdparty_transaction_id", o.orderNo,
                            "pay_success_time", o.payTime > 0 ? Paging.time(o.payTime) : Paging.time(o.ctime)));
                }
            }
            return Paging.page(req, rows);
        });
        s.on("pay_detail/consumerDetail", req -> consumes(req, false));
        s.on("pay_detail/greenConsDetail", req -> consumes(req, true));
        s.on("pay_detail/exchangeDetail", req -> {
            List<Object> rows = new ArrayList<>();
            for (Money.Exchange e : Money.newestFirst(Money.data(req.state).exchanges)) {
                if (e.uid == req.user.id) {
                    rows.add(map("toUid", e.uid, "nickName", req.user.nickName, "headImgUrl", req.user.headImgUrl,
                            "desc", ("income".equals(e.kind) ? "收益" : "佣金") + e.money.toPlainString() + "元兑换钻石",
                            "optDiamonds", e.diamonds, "ctime", Paging.time(e.ctime)));
                }
            }
            return Paging.page(req, rows);
        });
        s.on("luckDraw/luckDrawInfo", PayArea::luckDrawInfo);
        s.on("luckDraw/queryDraw2", req -> {
            Money.Prize p = Money.data(req.state).prizes.get(req.user.id);
            if (p == null) {
                return map();
            }
            return p.used ? null : prize(req.state, p);
        });
        s.on("luckDraw/luckDrawAction2", PayArea::luckDraw);
        s.on("user_settings/checkBeauty", req -> {
            boolean open = Money.data(req.state).beauty.contains(req.user.id);
            return map("status", open, "message", open ? "" : "开通美颜需要" + BEAUTY_PRICE + "钻石，开通后永久有效",
                    "message2", "");
        });
        s.on("user_settings/payBeautyOrder", req -> {
            Money.Data d = Money.data(req.state);
            if (d.beauty.contains(req.user.id)) {
                return true;
            }
            Money.spend(req.state, req.user, BEAUTY_PRICE, 0, "开通美颜");
            d.beauty.add(req.user.id);
            return true;
        });
    }

    private static Object products(Api.Req req) {
        boolean paidBefore = false;
        for (Money.Order o : Money.data(req.state).orders) {
            paidBefore |= o.uid == req.user.id && o.status == ORDER_PAID;
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : req.state.products) {
            JsonObject o = p.deepCopy();
            // the app shows a product's price divided by 100: the list answers it in fen (orders stay in yuan)
            o.addProperty("price", p.get("price").getAsInt() * 100);
            if (!o.has("isDefault")) {
                o.addProperty("isDefault", list.isEmpty() ? 1 : 0);
            }
            if (paidBefore) {
                // the first-payment bonus is for the first payment only
                o.addProperty("firstTimeDiamonds", 0);
            }
            list.add(o);
        }
        return list;
    }

    private static JsonObject product(State s, int id) throws Api.ApiError {
        for (JsonObject p : s.products) {
            if (p.get("id").getAsInt() == id) {
                return p;
            }
        }
        throw new Api.ApiError(BAD, "商品不存在");
    }

    /** A new unpaid order for the product (with the user's unused lucky-draw discount on it). */
    private static Money.Order order(Api.Req req, String payType) throws Api.ApiError {
        JsonObject p = product(req.state, req.num("productId", 0));
        Money.Data d = Money.data(req.state);
        Money.Order o = new Money.Order();
        o.orderNo = Paging.day(System.currentTimeMillis()).replace("-", "") + String.format("%08d", d.nextId());
        o.uid = req.user.id;
        o.productId = p.get("id").getAsInt();
        o.productName = p.get("name").getAsString();
        o.payType = payType;
        o.channel = req.str("channel");
        o.channelData = req.str("channelData");
        o.amount = BigDecimal.valueOf(p.get("price").getAsInt()).setScale(2);
        o.diamonds = p.get("diamonds").getAsInt();
        Money.Prize prize = d.prizes.get(req.user.id);
        if (prize != null && !prize.used && prize.pid == o.productId) {
            o.discount = prize.discount;
            o.amount = discounted(o.amount, prize.discount);
        }
        o.ctime = System.currentTimeMillis();
        d.orders.add(o);
        return o;
    }

    private static Object wxpay(Api.Req req) throws Api.ApiError {
        Money.Order o = order(req, "wxpay");
        String nonce = req.state.hex(16);
        String timestamp = String.valueOf(o.ctime / 1000);
        String prepayId = "wx" + o.orderNo;
        String sign = md5("appid=" + WX_APP_ID + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + MERCHANT_ID
                + "&prepayid=" + prepayId + "&timestamp=" + timestamp + "&key=" + Money.data(req.state).payKey);
        return map("appid", WX_APP_ID, "partnerid", MERCHANT_ID, "prepayid", prepayId, "noncestr", nonce,
                "timestamp", timestamp, "sign", sign);
    }

    /** The order string the Alipay SDK's PayTask takes. */
    private static Object alipay(Api.Req req) throws Api.ApiError {
        Money.Order o = order(req, "alipay");
        String biz = "{\"out_trade_no\":\"" + o.orderNo + "\",\"total_amount\":\"" + o.amount.toPlainString()
                + "\",\"subject\":\"" + o.productName + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
        String content = "app_id=" + MERCHANT_ID + "&biz_content=" + biz + "&charset=utf-8&method=alipay.trade.app.pay"
                + "&sign_type=MD5&timestamp=" + Paging.time(o.ctime) + "&version=1.0";
        String sign = md5(content + Money.data(req.state).payKey);
        return "app_id=" + enc(MERCHANT_ID) + "&biz_content=" + enc(biz) + "&charset=utf-8"
                + "&method=alipay.trade.app.pay&sign_type=MD5&timestamp=" + enc(Paging.time(o.ctime))
                + "&version=1.0&sign=" + enc(sign);
    }

    /** The user's last unpaid order of that pay type (0 WeChat, 1 Alipay) fails; answers the count. */
    private static Object failReport(Api.Req req) throws Api.ApiError {
        String type = req.num("payType", 0) == 0 ? "wxpay" : "alipay";
        List<Money.Order> orders = Money.newestFirst(Money.data(req.state).orders);
        for (Money.Order o : orders) {
            if (o.uid == req.user.id && o.status == 0 && o.payType.equals(type)) {
                o.status = ORDER_FAILED;
                break;
            }
        }
        return Money.data(req.state).payFailures.merge(req.user.id, 1, Integer::sum);
    }

    /**
     * Marks an unpaid order paid: the user gets the product's diamonds, its gift diamonds and, on
     * the first payment, its first-payment diamonds; a lucky-draw prize used by the order is spent;
     * the user's inviter earns COMMISSION_RATE of the amount; the app hears PaySuccessEvent (a command
     * message). False for an unknown or not unpaid
     * order. Reached only through State.markPaid.
     */
    static boolean markPaid(State s, String orderNo) {
        Money.Data d = Money.data(s);
        Money.Order order = null;
        boolean paidBefore = false;
        for (Money.Order o : d.orders) {
            if (o.orderNo.equals(orderNo)) {
                order = o;
            }
        }
        if (order == null || order.status != 0) {
            return false;
        }
        for (Money.Order o : d.orders) {
            paidBefore |= o.uid == order.uid && o.status == ORDER_PAID;
        }
        User u = s.user(order.uid);
        JsonObject p;
        try {
            p = product(s, order.productId);
        } catch (Api.ApiError e) {
            return false;
        }
        int diamonds = p.get("diamonds").getAsInt() + intOf(p, "giveDiamonds")
                + (paidBefore ? 0 : intOf(p, "firstTimeDiamonds"));
        order.status = ORDER_PAID;
        order.payTime = System.currentTimeMillis();
        order.diamonds = diamonds;
        u.diamonds += diamonds;
        if (u.userId != null) {
            ImArea.command(s, u.userId, "PaySuccessEvent", "{\"diamonds\":" + (u.diamonds + u.diamonds2)
                    + ",\"optDiamonds\":" + diamonds + "}");
        }
        Money.Prize prize = d.prizes.get(u.id);
        if (order.discount > 0 && prize != null) {
            prize.used = true;
        }
        User inviter = u.fromUid == 0 ? null : s.user(u.fromUid);
        if (inviter != null) {
            Money.Commission c = new Money.Commission();
            c.uid = inviter.id;
            c.fromUid = u.id;
            c.amount = Money.yuan(order.amount.multiply(Money.COMMISSION_RATE));
            c.ctime = order.payTime;
            d.commissions.add(c);
            d.commission.put(inviter.id, Money.commission(s, inviter.id).add(c.amount));
        }
        return true;
    }

    private static int intOf(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    private static Object consumes(Api.Req req, boolean green) throws Api.ApiError {
        List<Object> rows = new ArrayList<>();
        for (Money.Consume c : Money.newestFirst(Money.data(req.state).consumes)) {
            if (c.uid == req.user.id && c.green == green) {
                Map<String, Object> who = Money.who(req.state, c.toUid);
                rows.add(map("toUid", c.toUid, "nickName", who.get("nickName"), "headImgUrl", who.get("headImgUrl"),
                        "desc", c.desc, "optDiamonds", c.optDiamonds, "ctime", Paging.time(c.ctime)));
            }
        }
        return Paging.page(req, rows);
    }

    /** The banner of an unused prize: the product's diamonds, the discounted and the full price. */
    private static Object luckDrawInfo(Api.Req req) throws Api.ApiError {
        Money.Prize p = Money.data(req.state).prizes.get(req.user.id);
        if (p == null || p.used) {
            return null;
        }
        JsonObject product = product(req.state, p.pid);
        BigDecimal full = BigDecimal.valueOf(product.get("price").getAsInt()).setScale(2);
        return map("name", String.valueOf(product.get("diamonds").getAsInt()),
                "label", "￥" + discounted(full, p.discount).toPlainString(), "showPrice", full);
    }

    private static Object luckDraw(Api.Req req) throws Api.ApiError {
        Money.Data d = Money.data(req.state);
        if (d.prizes.containsKey(req.user.id)) {
            throw new Api.ApiError(BAD, "抽奖次数已用完");
        }
        Money.Prize p = new Money.Prize();
        JsonObject product = req.state.products.get(req.state.random.nextInt(req.state.products.size()));
        p.pid = product.get("id").getAsInt();
        p.discount = 1 + req.state.random.nextInt(9);
        d.prizes.put(req.user.id, p);
        return prize(req.state, p);
    }

    private static Object prize(State s, Money.Prize p) throws Api.ApiError {
        JsonObject product = product(s, p.pid);
        BigDecimal full = BigDecimal.valueOf(product.get("price").getAsInt()).setScale(2);
        return map("pid", p.pid, "name", String.valueOf(product.get("diamonds").getAsInt()), "discount", p.discount,
                "showPrice", full, "price", discounted(full, p.discount), "wxPay", 1, "aliPay", 1);
    }

    /** discount 1..9: that many tenths of the price ("n折"). */
    private static BigDecimal discounted(BigDecimal price, int discount) {
        return price.multiply(BigDecimal.valueOf(discount)).divide(BigDecimal.TEN, 2, RoundingMode.HALF_UP);
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
