// Part of the backend stand-in for the app's own server: the money that the pay, gift and earn areas share.
package com.caltebex.sns.server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import static com.caltebex.sns.server.Api.map;

/**
 * The money of the stand-in, shared by PayArea, GiftArea, EarnArea and IdCardArea (and open to the
 * other areas through spend/earn/addPackGift): the diamonds a user holds are User.diamonds (bought)
 * and User.diamonds2 (green, given; spent first); the income a user can withdraw is User.balance in
 * yuan. A diamond is worth 0.1 yuan; a receiver earns RATE yuan per diamond spent on it. Every
 * movement leaves a record here, and the records answer the detail lists.
 */
public final class Money {

    /** Error code of a charge the user's diamonds do not cover (the app opens the recharge page). */
    public static final int NOT_ENOUGH = 7005;
    public static final String NOT_ENOUGH_MSG = "钻石余额不足，请先充值";
    /** Yuan the receiver earns per diamond spent on it (half of the 0.1 yuan a diamond costs). */
    public static final BigDecimal RATE = new BigDecimal("0.05");
    /** Share of an invitee's payment that goes to the inviter's commission. */
    public static final BigDecimal COMMISSION_RATE = new BigDecimal("0.10");
    /** Diamonds per yuan when income or commission is exchanged. */
    public static final int DIAMONDS_PER_YUAN = 10;

    /** A payment order: status 0 unpaid, 2 failed, 9 paid (PayDetail's codes). */
    public static final class Order {
        public String orderNo;
        public int uid;
        public int productId;
        public String productName;
        /** "wxpay" or "alipay" */
        public String payType;
        public String channel;
        public String channelData;
        public BigDecimal amount;
        public int diamonds;
        public int status;
        public long ctime;
        public long payTime;
        /** the lucky-draw discount applied, 0 for none */
        public int discount;
    }

    /** Diamonds spent: green ones go to the green list. */
    public static final class Consume {
        public int uid;
        public int toUid;
        public String desc;
        public int optDiamonds;
        public boolean green;
        public long ctime;
    }

    /** Income of a user: type gift, wx, call, message, red or task. */
    public static final class Income {
        public int uid;
        public int fromUid;
        public String type;
        public String name;
        public int count;
        public BigDecimal revenue;
        public long ctime;
    }

    /** A withdrawal: kind "income" (User.balance) or "commission"; status 0 not transferred yet. */
    public static final class Withdrawal {
        public int uid;
        public String kind;
        public String account;
        public String realName;
        public BigDecimal optMoney;
        public BigDecimal fee;
        public int aisle;
        public int status;
        public long ctime;
    }

    /** Income or commission exchanged for diamonds. */
    public static final class Exchange {
        public int uid;
        public String kind;
        public BigDecimal money;
        public int diamonds;
        public long ctime;
    }

    /** Commission an inviter earned from an invitee's payment. */
    public static final class Commission {
        public int uid;
        public int fromUid;
        public BigDecimal amount;
        public long ctime;
    }

    /** A "view WeChat ID" order: 0 pending, 1 agreed, 2 refused (diamonds back), 10 confirmed. */
    public static final class WxOrder {
        public int orderId;
        public int fromUid;
        public int toUid;
        public int giftId;
        public String giftName;
        public String giftImgUrl;
        public int giftPrice;
        public int status;
        public long ctime;
        public List<String> feedback = new ArrayList<>();
    }

    /** A lucky-draw prize: a discount on one product, used by the first payment of that product. */
    public static final class Prize {
        public int pid;
        public int discount;
        public boolean used;
    }

    /** ID card photos and the details reported with them. */
    public static final class IdCard {
        public String positiveUrl;
        public String negativeUrl;
        public String name;
        public String card;
        public long ctime;
    }

    public static final class Data {
        public final List<Order> orders = new ArrayList<>();
        public final List<Consume> consumes = new ArrayList<>();
        public final List<Income> incomes = new ArrayList<>();
        public final List<Withdrawal> withdrawals = new ArrayList<>();
        public final List<Exchange> exchanges = new ArrayList<>();
        public final List<Commission> commissions = new ArrayList<>();
        public final List<WxOrder> wxOrders = new ArrayList<>();
        /** uid -> commission balance in yuan */
        public final Map<Integer, BigDecimal> commission = new HashMap<>();
        /** uid -> bound Alipay account */
        public final Map<Integer, String> alipay = new HashMap<>();
        /** uid -> signed withdrawal contract id */
        public final Map<Integer, String> contracts = new HashMap<>();
        /** contract id -> uid, awaiting the SMS code */
        public final Map<String, Integer> pendingContracts = new HashMap<>();
        /** uid -> gift id -> count in the backpack */
        public final Map<Integer, Map<Integer, Integer>> packs = new HashMap<>();
        public final Map<Integer, Prize> prizes = new HashMap<>();
        /** users who bought the beauty filter */
        public final Set<Integer> beauty = new HashSet<>();
        /** uid -> payment failures reported */
        public final Map<Integer, Integer> payFailures = new HashMap<>();
        /** temp token (user/getTempToken, for web pages) -> uid */
        public final Map<String, Integer> tempTokens = new HashMap<>();
        public final Map<Integer, IdCard> idCards = new HashMap<>();
        /** merchant key the pay parameters are signed with */
        public String payKey;
        private int nextId = 1;

        public int nextId() {
            return nextId++;
        }
    }

    private static final Map<State, Data> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private Money() {
    }

    public static Data data(State s) {
        return DATA.computeIfAbsent(s, k -> {
            Data d = new Data();
            d.payKey = s.hex(16);
            return d;
        });
    }

    /**
     * Takes price diamonds from the user, green ones first, and records the spending (toUid 0 for
     * none); refused with NOT_ENOUGH when the user holds fewer. The app hears the new balance
     * (BalanceNoticeEvent command).
     */
    public static void spend(State s, User u, int price, int toUid, String desc) throws Api.ApiError {
        if (price < 0) {
            throw new Api.ApiError(Api.BAD, "金额错误");
        }
        if (u.diamonds + u.diamonds2 < price) {
            throw new Api.ApiError(NOT_ENOUGH, NOT_ENOUGH_MSG);
        }
        int green = Math.min(u.diamonds2, price);
        u.diamonds2 -= green;
        u.diamonds -= price - green;
        if (green > 0) {
            consume(s, u.id, toUid, desc, green, true);
        }
        if (price - green > 0) {
            consume(s, u.id, toUid, desc, price - green, false);
        }
        if (price > 0 && u.userId != null) {
            ImArea.command(s, u.userId, "BalanceNoticeEvent", "{\"diamonds\":" + (u.diamonds + u.diamonds2) + "}");
        }
    }

    private static void consume(State s, int uid, int toUid, String desc, int diamonds, boolean green) {
        Consume c = new Consume();
        c.uid = uid;
        c.toUid = toUid;
        c.desc = desc;
        c.optDiamonds = diamonds;
        c.green = green;
        c.ctime = System.currentTimeMillis();
        data(s).consumes.add(c);
    }

    /** Credits the receiver with the income of diamonds spent on it and records it. */
    public static BigDecimal earn(State s, User to, int fromUid, String type, String name, int count, int diamonds) {
        BigDecimal revenue = RATE.multiply(BigDecimal.valueOf(diamonds)).setScale(2, RoundingMode.HALF_UP);
        to.balance = to.balance.add(revenue);
        Income in = new Income();
        in.uid = to.id;
        in.fromUid = fromUid;
        in.type = type;
        in.name = name;
        in.count = count;
        in.revenue = revenue;
        in.ctime = System.currentTimeMillis();
        data(s).incomes.add(in);
        return revenue;
    }

    /** Puts gifts into the user's backpack (for tasks, events, tests). */
    public static void addPackGift(State s, int uid, int giftId, int count) {
        synchronized (s) {
            data(s).packs.computeIfAbsent(uid, k -> new HashMap<>()).merge(giftId, count, Integer::sum);
        }
    }

    public static BigDecimal commission(State s, int uid) {
        return data(s).commission.getOrDefault(uid, BigDecimal.ZERO.setScale(2));
    }

    /** The seed gift with this id, or a 400. */
    static JsonObject gift(State s, int giftId) throws Api.ApiError {
        for (JsonObject g : s.gifts) {
            if (g.get("id").getAsInt() == giftId) {
                return g;
            }
        }
        throw new Api.ApiError(Api.BAD, "礼物不存在");
    }

    /** The newest first, as the record lists show them. */
    static <T> List<T> newestFirst(List<T> list) {
        List<T> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    /** uid, nickName, headImgUrl of a user (empty values for an unknown id). */
    static Map<String, Object> who(State s, int uid) {
        User u = s.user(uid);
        return map("uid", uid, "nickName", u == null ? "" : u.nickName, "headImgUrl", u == null ? "" : u.headImgUrl);
    }

    /** A money amount as the app shows it: two decimals. */
    static BigDecimal yuan(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP);
    }
}
