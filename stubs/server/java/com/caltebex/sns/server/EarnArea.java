// Part of the backend stand-in for the app's own server: the earn area (income, withdrawals, invitations).
package com.caltebex.sns.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.caltebex.sns.server.Api.BAD;
import static com.caltebex.sns.server.Api.map;

/**
 * Earnings, withdrawals and invitations. Income (User.balance, yuan) comes from Money.earn;
 * commission (Money.Data.commission) from invitees' payments. Withdrawing needs a verified ID card
 * (else code 500 for income, 546 for commission, as the app expects), a bound Alipay account
 * (user/updateAliPayAccount; 220 without a verified ID card) and a signed contract
 * (takeMoney/signAContract sends a code to the user's mobile, kept in State.smsCodes,
 * signAContractConfirm checks it); a withdrawal takes the money at once and stays status 0 (not
 * transferred). Income and commission exchange for diamonds at Money.DIAMONDS_PER_YUAN. The invite
 * code is the user's sid; binding one sets User.fromUid.
 */
final class EarnArea {

    /** aisle, name, lowest yuan, fee rate, description */
    static final Object[][] AISLES = {{0, "普通提现", 10, 0.0, "1-3个工作日到账"},
            {1, "快速提现", 50, 0.02, "2小时内到账，收取2%手续费"}};
    static final int INVITE_EXCHANGE_LOWEST = 5;
    static final int ERR_INCOME_ID_CARD = 500;
    static final int ERR_COMMISSION_ID_CARD = 546;
    static final int ERR_ALIPAY_ID_CARD = 220;

    private EarnArea() {
    }

    static void register(SnsServer s) {
        s.on("user/getBankInfo", req -> map("alipayAccount", Money.data(req.state).alipay.get(req.user.id)));
        s.on("user/updateAliPayAccount", req -> {
            String account = req.need("alipayAccount");
            if (req.user.verifyIdcard == 0) {
                throw new Api.ApiError(ERR_ALIPAY_ID_CARD, "请先完成实名认证");
            }
            if (!account.matches("1[3-9]\\d{9}") && !account.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
                throw new Api.ApiError(BAD, "支付宝账号格式不正确");
            }
            Money.data(req.state).alipay.put(req.user.id, account);
            return true;
        });
        s.on("user/statToday", EarnArea::statToday);
        s.on("user/takeMoneyList", req -> {
            List<Object> rows = new ArrayList<>();
            for (Money.Withdrawal w : Money.newestFirst(Money.data(req.state).withdrawals)) {
                if (w.uid == req.user.id) {
                    rows.add(map("bankName", "支付宝", "bankRealName", w.realName, "bankAccount", w.account,
                            "optMoney", w.optMoney, "aisle", w.aisle, "status", w.status, "ctime", Paging.time(w.ctime)));
                }
            }
            return Paging.page(req, rows);
        });
        s.on("user/userIncomeList", EarnArea::userIncomeList);
        s.on("user/getTempToken", req -> {
            String token = req.state.hex(16);
            Money.data(req.state).tempTokens.put(token, req.user.id);
            return token;
        });
        s.on("weekReward/myList", req -> Paging.page(req, weekRewards(req)));

        s.on("income/cusMenuV2", req -> {
            List<Object> list = new ArrayList<>();
            for (String page : new String[]{"help", "yzh"}) {
                if (req.state.pages.has(page)) {
                    list.add(map("title", req.state.pages.get(page).getAsString(), "url", req.state.url("page/" + page),
                            "mark", 0));
                }
            }
            return list;
        });
        s.on("income_detail/giftIncomeDetail", req -> incomes(req, "gift"));
        s.on("income_detail/callIncomeDetail", req -> incomes(req, "call"));
        s.on("income_detail/messageIncomeDetail", req -> incomes(req, "message"));
        s.on("income_detail/redPackDetail", req -> incomes(req, "red"));
        s.on("income_detail/taskDetail", req -> incomes(req, "task"));

        s.on("takeMoney/notice", req -> map("title", "提现须知", "url", req.state.url("page/help")));
        s.on("takeMoney/getConfigV2", EarnArea::config);
        s.on("takeMoney/incomeTakeMoneyV2", req -> withdraw(req, "income"));
        s.on("takeMoney/comTakeMoneyV2", req -> withdraw(req, "commission"));
        s.on("takeMoney/exchangeDiamond", req -> {
            int money = req.num("optMoney", 0);
            if (money <= 0 || money % 10 != 0) {
                throw new Api.ApiError(BAD, "兑换至少需要10元宝或10元宝以上的倍数");
            }
            if (req.user.balance.compareTo(BigDecimal.valueOf(money)) < 0) {
                throw new Api.ApiError(BAD, "可兑换元宝不足");
            }
            req.user.balance = req.user.balance.subtract(BigDecimal.valueOf(money));
            exchange(req, "income", money);
            return true;
        });
        s.on("takeMoney/convertList", req -> {
            List<Object> rows = new ArrayList<>();
            for (Money.Exchange e : Money.newestFirst(Money.data(req.state).exchanges)) {
                if (e.uid == req.user.id) {
                    rows.add(map("optDiamonds", e.diamonds, "ctime", Paging.time(e.ctime)));
                }
            }
            return Paging.page(req, rows);
        });
        s.on("takeMoney/signAContract", req -> {
            needAlipay(req);
            if (req.user.verifyIdcard == 0) {
                throw new Api.ApiError(BAD, "请先完成实名认证");
            }
            if (req.user.mobile == null) {
                throw new Api.ApiError(BAD, "请先绑定手机号");
            }
            String contractId = req.state.hex(8);
            Money.data(req.state).pendingContracts.put(contractId, req.user.id);
            req.state.smsCodes.put(req.user.mobile, req.state.digits(6));
            return map("contractId", contractId);
        });
        s.on("takeMoney/signAContractConfirm", req -> {
            String contractId = req.need("contractId");
            Integer uid = Money.data(req.state).pendingContracts.get(contractId);
            if (uid == null || uid != req.user.id) {
                throw new Api.ApiError(BAD, "签约记录不存在，请重新发起签约");
            }
            String sent = req.user.mobile == null ? null : req.state.smsCodes.get(req.user.mobile);
            if (sent == null || !sent.equals(req.str("captcha"))) {
                throw new Api.ApiError(BAD, "验证码错误");
            }
            req.state.smsCodes.remove(req.user.mobile);
            Money.data(req.state).pendingContracts.remove(contractId);
            Money.data(req.state).contracts.put(req.user.id, contractId);
            return map("contractId", contractId);
        });

        s.on("share/mySharCode", req -> shareCode(req.state, req.user));
        s.on("share/reportSharCode", EarnArea::bindCode);
        s.on("share/shareUrlList", req -> {
            List<Object> list = new ArrayList<>();
            String[][] kinds = {{"1", "邀请好友", "shareDescBoy"}, {"2", "邀请女生", "shareDescGirl"}};
            for (String[] k : kinds) {
                list.add(map("id", Integer.parseInt(k[0]), "title", k[1],
                        "desc", req.state.option.has(k[2]) ? req.state.option.get(k[2]).getAsString() : "",
                        "icon", req.user.headImgUrl, "url", shareUrl(req, Integer.parseInt(k[0]))));
            }
            return list;
        });
        s.on("share/sharePosterList", req -> {
            String url = shareUrl(req, 1);
            return List.of(map("id", 1, "tilte", "邀请好友", "status", 1, "qrCodeX", 15, "qrCodeY", 15,
                    "previewImgUrl", req.state.url("files/share/poster1.png"),
                    "sourceImgUrl", req.state.url("files/share/poster1.png"), "shareUrl", url));
        });
        s.on("commission/findMyCommission", req -> {
            BigDecimal c = Money.commission(req.state, req.user.id);
            return map("commission", c, "num", c.multiply(BigDecimal.valueOf(Money.DIAMONDS_PER_YUAN)).intValue());
        });
        s.on("commission/exchangeDiamond", req -> {
            int amount = req.num("amount", 0);
            if (amount < INVITE_EXCHANGE_LOWEST) {
                throw new Api.ApiError(BAD, "最小兑换余额为" + INVITE_EXCHANGE_LOWEST + "元");
            }
            BigDecimal c = Money.commission(req.state, req.user.id);
            if (c.compareTo(BigDecimal.valueOf(amount)) < 0) {
                throw new Api.ApiError(BAD, "佣金余额不足");
            }
            Money.data(req.state).commission.put(req.user.id, c.subtract(BigDecimal.valueOf(amount)));
            exchange(req, "commission", amount);
            return true;
        });
        s.on("commission/animation", req -> {
            List<Object> list = new ArrayList<>();
            for (Money.Withdrawal w : Money.newestFirst(Money.data(req.state).withdrawals)) {
                if (list.size() < 20) {
                    Map<String, Object> who = Money.who(req.state, w.uid);
                    list.add(map("uid", w.uid, "amount", w.optMoney, "nickname", who.get("nickName"),
                            "avatar", who.get("headImgUrl")));
                }
            }
            return list;
        });
        s.on("commission/findThisRegUserList", req -> {
            List<Object> rows = new ArrayList<>();
            for (User u : req.state.users) {
                if (u.fromUid == req.user.id) {
                    User i = req.state.info(u);
                    rows.add(map("id", i.id, "userId", i.userId, "sid", i.sid, "nickName", i.nickName,
                            "headImgUrl", i.headImgUrl, "sex", i.sex, "age", i.age, "birthday", i.birthday,
                            "city", i.city, "prov", i.prov, "signature", i.signature, "occupation", i.occupation,
                            "industry", i.industry, "onlineStatus", i.onlineStatus, "mobile", mask(i.mobile),
                            "ctime", Paging.time(i.ctime)));
                }
            }
            return withPageId(req, rows);
        });
        s.on("commission/myCommissionList", req -> {
            List<Object> rows = new ArrayList<>();
            for (Money.Commission c : Money.newestFirst(Money.data(req.state).commissions)) {
                if (c.uid == req.user.id) {
                    User from = req.state.user(c.fromUid);
                    rows.add(map("fromUid", c.fromUid, "nickName", from.nickName, "headImgUrl", from.headImgUrl,
                            "mobile", mask(from.mobile), "commission", c.amount, "type", 1, "inviteNum", 1,
                            "statDay", Paging.time(c.ctime)));
                }
            }
            return withPageId(req, rows);
        });
        s.on("commission/dayRankCommission", req -> rank(req, LocalDate.now()));
        s.on("commission/weekRankCommission", req -> rank(req, LocalDate.now().with(DayOfWeek.MONDAY)));
        s.on("commission/monthRankCommission", req -> rank(req, LocalDate.now().withDayOfMonth(1)));
        s.on("commission/totalRankCommission", req -> rank(req, null));
    }

    private static Object statToday(Api.Req req) {
        String today = Paging.day(System.currentTimeMillis());
        BigDecimal received = BigDecimal.ZERO;
        int count = 0;
        for (Money.Income in : Money.data(req.state).incomes) {
            if (in.uid == req.user.id && Paging.day(in.ctime).equals(today)) {
                received = received.add(in.revenue);
                count++;
            }
        }
        BigDecimal recharged = BigDecimal.ZERO;
        for (Money.Order o : Money.data(req.state).orders) {
            if (o.uid == req.user.id && o.status == PayArea.ORDER_PAID && Paging.day(o.payTime).equals(today)) {
                recharged = recharged.add(o.amount);
            }
        }
        // income is settled as it is earned: nothing stays unsettled
        return map("userTodayAmount", count, "userTodayRevenue", received.setScale(0, RoundingMode.HALF_UP).intValue(),
                "unsettledAmount", 0, "unsettledAmount2", 0, "unsettledFreeAmount", 0, "unsettledCrystal", 0,
                "recevAmount", Money.yuan(received), "rechAmount", Money.yuan(recharged),
                "settAmount", Money.yuan(received));
    }

    /** One row per day with income, newest first: the day's revenue and the total up to that day (yuan, rounded). */
    private static Object userIncomeList(Api.Req req) throws Api.ApiError {
        TreeMap<String, BigDecimal> days = new TreeMap<>();
        for (Money.Income in : Money.data(req.state).incomes) {
            if (in.uid == req.user.id) {
                days.merge(Paging.day(in.ctime), in.revenue, BigDecimal::add);
            }
        }
        List<Object> rows = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (Map.Entry<String, BigDecimal> d : days.entrySet()) {
            total = total.add(d.getValue());
            rows.add(0, map("statDay", d.getKey(), "totalRevenue", d.getValue().setScale(0, RoundingMode.HALF_UP).intValue(),
                    "totalAmount", total.setScale(0, RoundingMode.HALF_UP).intValue()));
        }
        return Paging.page(req, rows);
    }

    /** The weeks before this one with income: a reward of 5% of the week's income, newest first. */
    private static List<Object> weekRewards(Api.Req req) {
        TreeMap<LocalDate, BigDecimal> weeks = new TreeMap<>();
        LocalDate thisWeek = LocalDate.now().with(DayOfWeek.MONDAY);
        for (Money.Income in : Money.data(req.state).incomes) {
            LocalDate monday = date(in.ctime).with(DayOfWeek.MONDAY);
            if (in.uid == req.user.id && monday.isBefore(thisWeek)) {
                weeks.merge(monday, in.revenue, BigDecimal::add);
            }
        }
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<LocalDate, BigDecimal> w : weeks.descendingMap().entrySet()) {
            rows.add(map("statDay", w.getKey().toString(), "desc", "周收益" + Money.yuan(w.getValue()) + "元奖励",
                    "reward", Money.yuan(w.getValue().multiply(new BigDecimal("0.05")))));
        }
        return rows;
    }

    private static LocalDate date(long ms) {
        return Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static Object incomes(Api.Req req, String type) throws Api.ApiError {
        List<Object> rows = new ArrayList<>();
        for (Money.Income in : Money.newestFirst(Money.data(req.state).incomes)) {
            if (in.uid == req.user.id && in.type.equals(type)) {
                Map<String, Object> who = Money.who(req.state, in.fromUid);
                String time = Paging.time(in.ctime);
                rows.add(map("uid", in.fromUid, "fromUid", in.fromUid, "nickName", who.get("nickName"),
                        "headImgUrl", who.get("headImgUrl"), "giftName", in.name, "taskName", in.name, "desc", in.name,
                        "count", in.count, "revenue", in.revenue, "reward", in.revenue,
                        "price", in.revenue.intValue(), "status", 1, "ctime", time, "grabTime", time));
            }
        }
        return Paging.page(req, rows);
    }

    private static Object config(Api.Req req) throws Api.ApiError {
        int type = req.num("type", 1);
        Money.Data d = Money.data(req.state);
        String alipay = d.alipay.get(req.user.id);
        List<Object> types = new ArrayList<>();
        for (Object[] a : AISLES) {
            types.add(map("aisle", a[0], "name", a[1], "type", type, "lowest", a[2], "feeRate", a[3], "status", 1,
                    "desc", a[4]));
        }
        List<Object> status = new ArrayList<>();
        if (alipay == null) {
            status.add(map("code", 100, "msg", "请先绑定支付宝账号"));
        }
        if (req.user.verifyIdcard == 0) {
            status.add(map("code", 200, "msg", "请先完成实名认证"));
        }
        if (alipay != null && !d.contracts.containsKey(req.user.id)) {
            status.add(map("code", 600, "msg", "提现前请先完成签约"));
        }
        return map("takeMoneyMoney", type == 1 ? Money.yuan(req.user.balance) : Money.commission(req.state, req.user.id),
                "alipayAccount", alipay, "agreementUrl", req.state.url("page/yzh"), "takeMoneyType", types,
                "takeMoneyStatus", status);
    }

    private static String needAlipay(Api.Req req) throws Api.ApiError {
        String alipay = Money.data(req.state).alipay.get(req.user.id);
        if (alipay == null) {
            throw new Api.ApiError(BAD, "请先绑定支付宝账号");
        }
        return alipay;
    }

    private static Object withdraw(Api.Req req, String kind) throws Api.ApiError {
        boolean income = "income".equals(kind);
        int aisle = req.num("aisle", 0);
        Object[] conf = null;
        for (Object[] a : AISLES) {
            if ((int) a[0] == aisle) {
                conf = a;
            }
        }
        if (conf == null) {
            throw new Api.ApiError(BAD, "提现方式不存在");
        }
        int money = req.num("optMoney", 0);
        if (money < (int) conf[2]) {
            throw new Api.ApiError(BAD, "提现金额最低为" + conf[2] + "元");
        }
        BigDecimal amount = BigDecimal.valueOf(money);
        BigDecimal available = income ? req.user.balance : Money.commission(req.state, req.user.id);
        if (available.compareTo(amount) < 0) {
            throw new Api.ApiError(BAD, "可提现余额不足");
        }
        if (req.user.verifyIdcard == 0) {
            throw new Api.ApiError(income ? ERR_INCOME_ID_CARD : ERR_COMMISSION_ID_CARD, "提现前请先完成实名认证");
        }
        String alipay = needAlipay(req);
        Money.Data d = Money.data(req.state);
        if (!d.contracts.containsKey(req.user.id)) {
            throw new Api.ApiError(BAD, "提现前请先完成签约");
        }
        if (income) {
            req.user.balance = req.user.balance.subtract(amount);
        } else {
            d.commission.put(req.user.id, available.subtract(amount));
        }
        Money.Withdrawal w = new Money.Withdrawal();
        w.uid = req.user.id;
        w.kind = kind;
        w.account = alipay;
        w.realName = req.user.realName;
        w.optMoney = Money.yuan(amount);
        w.fee = Money.yuan(amount.multiply(BigDecimal.valueOf((double) conf[3])));
        w.aisle = aisle;
        w.ctime = System.currentTimeMillis();
        d.withdrawals.add(w);
        return true;
    }

    private static void exchange(Api.Req req, String kind, int money) {
        int diamonds = money * Money.DIAMONDS_PER_YUAN;
        req.user.diamonds += diamonds;
        Money.Exchange e = new Money.Exchange();
        e.uid = req.user.id;
        e.kind = kind;
        e.money = Money.yuan(BigDecimal.valueOf(money));
        e.diamonds = diamonds;
        e.ctime = System.currentTimeMillis();
        Money.data(req.state).exchanges.add(e);
    }

    private static Object shareCode(State s, User u) {
        User inviter = u.fromUid == 0 ? null : s.user(u.fromUid);
        return map("code", u.sid, "inviterCode", inviter == null ? null : inviter.sid);
    }

    private static Object bindCode(Api.Req req) throws Api.ApiError {
        String code = req.need("code");
        if (req.user.fromUid != 0) {
            throw new Api.ApiError(BAD, "你已绑定过邀请码");
        }
        User inviter = null;
        for (User u : req.state.users) {
            if (code.equals(u.sid)) {
                inviter = u;
            }
        }
        if (inviter == null) {
            throw new Api.ApiError(BAD, "邀请码不存在");
        }
        for (User i = inviter; i != null; i = i.fromUid == 0 ? null : req.state.user(i.fromUid)) {
            if (i == req.user) {
                throw new Api.ApiError(BAD, "不能绑定自己或自己邀请的人的邀请码");
            }
        }
        req.user.fromUid = inviter.id;
        return shareCode(req.state, req.user);
    }

    private static String shareUrl(Api.Req req, int tid) {
        return req.state.url("page/share") + "?code=" + req.user.sid + "&tid=" + tid;
    }

    /** Commission earned since the day (all time for null), by inviter, the highest first. */
    private static Object rank(Api.Req req, LocalDate since) throws Api.ApiError {
        Map<Integer, BigDecimal> sums = new LinkedHashMap<>();
        for (Money.Commission c : Money.data(req.state).commissions) {
            if (since == null || !date(c.ctime).isBefore(since)) {
                sums.merge(c.uid, c.amount, BigDecimal::add);
            }
        }
        List<Map.Entry<Integer, BigDecimal>> entries = new ArrayList<>(sums.entrySet());
        entries.sort((a, b) -> b.getValue().compareTo(a.getValue()));
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<Integer, BigDecimal> e : entries) {
            User u = req.state.user(e.getKey());
            int invited = 0;
            for (User x : req.state.users) {
                invited += x.fromUid == u.id ? 1 : 0;
            }
            rows.add(map("fromUid", u.id, "nickName", u.nickName, "headImgUrl", u.headImgUrl, "mobile", mask(u.mobile),
                    "commission", Money.yuan(e.getValue()).toPlainString(), "inviteNum", invited));
        }
        return withPageId(req, rows);
    }

    /** The Page map plus pageId, for the beans that carry it. */
    private static Object withPageId(Api.Req req, List<Object> rows) throws Api.ApiError {
        Map<String, Object> page = Paging.page(req, rows);
        page.put("pageId", req.num("pageNum", req.num("pageId", 1)));
        return page;
    }

    private static String mask(String mobile) {
        return mobile == null || mobile.length() < 11 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(7);
    }
}
