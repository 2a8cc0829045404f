// Part of the backend stand-in for the app's own server: the family area (families, members, applications).
package com.caltebex.sns.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import static com.caltebex.sns.server.Api.BAD;
import static com.caltebex.sns.server.Api.map;

/**
 * family/*: families and their members with roles (99 patriarch, 88 vice patriarch, 10 elder,
 * 0 member) and mute, join applications and their review, join conditions (condit 1: boys need
 * wealth level boyCondit, girls charm level girlCondit), invitations, prestige (1000 a grade; the
 * limit grows 20 a grade), family points (earned from family gifts; 1 point = 1 diamond,
 * 10 points = 1 yuan of balance), family gifts (from the backpack first, else paid in diamonds; a
 * member's first entry of the day, interMessage, puts the cheapest gift into its backpack), red
 * packets and reports.
 * A created family waits for the platform's review: approveFamily(state, fid) passes it.
 * State.families follows every change (the IM relay takes the groups and their members from it).
 * Codes: 555 the family can't take the user (conditions or full; the app then asks queryCanList),
 * 7005 not enough diamonds, 400 anything else refused.
 */
public final class FamilyArea {

    public static final int PATRIARCH = 99;
    public static final int VICE = 88;
    public static final int ELDER = 10;
    public static final int MEMBER = 0;
    public static final int CANNOT_JOIN = 555;
    public static final int NO_DIAMONDS = 7005;
    static final int PRESTIGE_PER_GRADE = 1000;

    public static final class Family {
        public int id;
        public String name;
        public String imgUrl;
        public String declare;
        public String notice;
        public String groupId;
        public String ctime;
        public int masterUid;
        public int createUid;
        public int grade = 1;
        public int limitNum = 30;
        public int totalPrestige;
        public int weekPrestige;
        public int dayPrestige;
        /** The day and week the day/week prestige count for. */
        public String prestigeDay;
        public String prestigeWeek;
        public int condit;
        public int boyCondit;
        public int girlCondit;
        /** 0 awaiting the platform's review, 1 approved. */
        public int status = 1;
        public List<Member> members = new ArrayList<>();
    }

    public static final class Member {
        public int uid;
        public int role;
        /** 1 muted. */
        public int status;
        public int contribute;
        public long joinTime;
        public long lastActive;
    }

    public static final class Apply {
        public int id;
        public int fid;
        public int uid;
        public String desc;
        /** 0 pending, 1 agreed, 2 refused. */
        public int status;
        public long ctime;
    }

    public static final class RedPack {
        public int id;
        public int fid;
        public int uid;
        public int totalPrice;
        public int splitNum;
        public String remark;
        public long ctime;
        /** The shares not yet grabbed. */
        public List<Integer> left = new ArrayList<>();
        public List<Grab> grabs = new ArrayList<>();
    }

    public static final class Grab {
        public int uid;
        public int price;
        public long time;
    }

    public static final class Data {
        public final List<Family> families = new ArrayList<>();
        public final List<Apply> applies = new ArrayList<>();
        public final List<RedPack> redPacks = new ArrayList<>();
        /** uid -> family points */
        public final Map<Integer, Integer> points = new HashMap<>();
        /** fid -> uids invited through canShareFamily */
        public final Map<Integer, Set<Integer>> invites = new HashMap<>();
        public final List<Map<String, Object>> reports = new ArrayList<>();
        public final List<Map<String, Object>> giftLogs = new ArrayList<>();
        /** uid -> gift id -> gifts in the backpack (the daily free gift of a member goes there) */
        public final Map<Integer, Map<Integer, Integer>> backpacks = new HashMap<>();
        /** uid -> the day it last got the free gift */
        public final Map<Integer, String> freeGiftDays = new HashMap<>();
        int nextFid = 1;
        int nextApply = 1;
        int nextRed = 1;
    }

    private static final Map<State, Data> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private FamilyArea() {
    }

    /** The families of this start (built from the seed's families on first use). */
    public static Data data(State s) {
        return DATA.computeIfAbsent(s, FamilyArea::seed);
    }

    /** The platform's review of a created family passes. */
    public static void approveFamily(State s, int fid) {
        synchronized (s) {
            for (Family f : data(s).families) {
                if (f.id == fid) {
                    f.status = 1;
                }
            }
            sync(s);
        }
    }

    private static Data seed(State s) {
        Data d = new Data();
        Gson gson = new Gson();
        long now = System.currentTimeMillis();
        for (JsonObject o : s.families) {
            Family f = gson.fromJson(o, Family.class);
            f.createUid = f.masterUid;
            for (Member m : f.members) {
                m.role = m.uid == f.masterUid ? PATRIARCH : m.role == VICE || m.role == ELDER ? m.role : MEMBER;
                m.joinTime = now;
                m.lastActive = now;
            }
            d.families.add(f);
            d.nextFid = Math.max(d.nextFid, f.id + 1);
        }
        return d;
    }

    /** An endpoint after which State.families (what the IM relay reads for groups) shows the families. */
    private static void on(SnsServer s, String path, Api.Handler handler) {
        s.on(path, req -> {
            Object data = handler.handle(req);
            sync(req.state);
            return data;
        });
    }

    /** Writes the families, members included, back to State.families. Call while holding the state. */
    static void sync(State s) {
        Gson gson = new Gson();
        List<JsonObject> list = new ArrayList<>();
        for (Family f : data(s).families) {
            list.add(gson.toJsonTree(f).getAsJsonObject());
        }
        s.families.clear();
        s.families.addAll(list);
    }

    static void register(SnsServer s) {
        on(s, "family/getFamilyList", req -> {
            String city = req.user.city;
            List<Map<String, Object>> rows = new ArrayList<>();
            List<Family> all = approved(req);
            all.sort(Comparator.comparingInt((Family f) -> f.id).reversed());
            for (Family f : all) {
                User master = req.state.user(f.masterUid);
                if (city == null || (master != null && city.equals(master.city))) {
                    rows.add(listItem(f));
                }
            }
            return Paging.page(rows, req.num("pageNum", 1), req.num("pageSize", 20));
        });
        on(s, "family/getHotFamilyList", req -> {
            List<Family> all = approved(req);
            all.sort(Comparator.comparingInt((Family f) -> roll(f).weekPrestige)
                    .thenComparingInt(f -> f.totalPrestige).reversed());
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Family f : all) {
                rows.add(listItem(f));
            }
            return Paging.page(rows, req.num("pageNum", 1), req.num("pageSize", 20));
        });
        on(s, "family/getFamilyInfo", FamilyArea::familyInfo);
        on(s, "family/myFamilyInfo", req -> {
            Family f = myFamily(req.state, req.user.id);
            if (f == null) {
                return null;
            }
            roll(f);
            return map("fid", f.id, "name", f.name, "imgUrl", f.imgUrl, "declare", f.declare, "grade", f.grade,
                    "groupId", f.groupId, "totalPrestige", f.totalPrestige, "weekPrestige", f.weekPrestige,
                    "dayPrestige", f.dayPrestige, "users", users(req.state, f));
        });
        on(s, "family/getFamilyUserInfo", req -> {
            Family f = family(req);
            int uid = req.num("uid", req.user.id);
            Member m = member(f, uid);
            if (m == null) {
                throw new Api.ApiError(BAD, "该用户不是家族成员");
            }
            touch(f, req.user.id);
            List<Member> byContribute = new ArrayList<>(f.members);
            byContribute.sort(Comparator.comparingInt((Member x) -> x.contribute).reversed());
            User u = req.state.user(uid);
            return map("id", m.uid, "fid", f.id, "uid", m.uid, "role", m.role, "status", m.status,
                    "nickName", u == null ? null : u.nickName, "contribute", m.contribute,
                    "rank", String.valueOf(byContribute.indexOf(m) + 1), "adminUid", f.masterUid,
                    "joinTime", Paging.time(m.joinTime), "lastActiveTime", Paging.time(m.lastActive));
        });
        on(s, "family/getUserList", req -> {
            Family f = family(req);
            return Paging.page(familyUsers(req.state, f, sorted(f)), req.num("pageNum", 1), req.num("pageSize", 20));
        });
        on(s, "family/getLastUsers", req -> {
            Family f = family(req);
            List<Member> ms = new ArrayList<>(f.members);
            ms.sort(Comparator.comparingLong((Member m) -> m.lastActive).reversed());
            return Paging.page(familyUsers(req.state, f, ms), req.num("pageNum", 1), req.num("pageSize", 20));
        });
        on(s, "family/applyJoin", req -> {
            Family f = family(req);
            canJoin(req.state, f, req.user);
            Data d = data(req.state);
            for (Apply a : d.applies) {
                if (a.fid == f.id && a.uid == req.user.id && a.status == 0) {
                    throw new Api.ApiError(BAD, "已提交申请，请耐心等待审核");
                }
            }
            Apply a = new Apply();
            a.id = d.nextApply++;
            a.fid = f.id;
            a.uid = req.user.id;
            a.desc = req.str("desc");
            a.ctime = System.currentTimeMillis();
            d.applies.add(a);
            return "申请成功，请等待家族审核";
        });
        on(s, "family/queryCanList", req -> {
            int fid = req.num("fid", 0);
            List<Family> all = approved(req);
            all.sort(Comparator.comparingInt((Family f) -> roll(f).weekPrestige).reversed());
            List<Map<String, Object>> groups = new ArrayList<>();
            for (Family f : all) {
                if (f.id != fid && groups.size() < 3 && f.members.size() < f.limitNum && meets(f, req.user)) {
                    groups.add(map("fid", f.id, "name", f.name, "imgUrl", f.imgUrl));
                }
            }
            return map("desc", groups.isEmpty() ? "你暂不满足该家族的加入条件" : "你暂不满足该家族的加入条件，为你推荐以下家族",
                    "groups", groups);
        });
        on(s, "family/reviewList", req -> {
            Family f = family(req);
            needRole(f, req.user.id, VICE);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Apply a : pending(req.state, f)) {
                User u = req.state.user(a.uid);
                rows.add(map("id", a.id, "uid", a.uid, "nickName", u == null ? null : u.nickName,
                        "headImgUrl", u == null ? null : u.headImgUrl, "desc", a.desc));
            }
            return rows;
        });
        on(s, "family/getReviewNum", req -> {
            Family f = family(req);
            needRole(f, req.user.id, VICE);
            return pending(req.state, f).size();
        });
        on(s, "family/approve", FamilyArea::approve);
        on(s, "family/applyFamily", FamilyArea::applyFamily);
        on(s, "family/queryFamily", req -> {
            String text = req.need("text");
            for (Family f : approved(req)) {
                if (text.equals(String.valueOf(f.id)) || f.name.contains(text)) {
                    return String.valueOf(f.id);
                }
            }
            return "";
        });
        on(s, "family/modifyFamilyAttr", FamilyArea::modifyAttr);
        on(s, "family/getFamilyCondition", req -> {
            Family f = family(req);
            return map("condit", f.condit, "boyCondit", f.boyCondit, "girlCondit", f.girlCondit);
        });
        on(s, "family/modifyCondition", req -> {
            Family f = family(req);
            needRole(f, req.user.id, VICE);
            int condit = req.num("condit", 0);
            int boy = req.num("boyCondit", 0);
            int girl = req.num("girlCondit", 0);
            if ((condit != 0 && condit != 1) || boy < 0 || girl < 0) {
                throw new Api.ApiError(BAD, "申请条件错误");
            }
            f.condit = condit;
            f.boyCondit = boy;
            f.girlCondit = girl;
            return "设置成功";
        });
        on(s, "family/modifyMute", req -> {
            Family f = family(req);
            Member target = above(f, req, ELDER);
            int status = req.num("status", 0);
            if (status != 0 && status != 1) {
                throw new Api.ApiError(BAD, "参数错误：status");
            }
            target.status = status;
            return status == 1 ? "已禁言" : "已解除禁言";
        });
        on(s, "family/modifyRole", req -> {
            Family f = family(req);
            Member target = above(f, req, VICE);
            int role = req.num("role", -1);
            int mine = member(f, req.user.id).role;
            if (!(role == MEMBER || role == ELDER || (role == VICE && mine == PATRIARCH))) {
                throw new Api.ApiError(BAD, "权限不足");
            }
            target.role = role;
            return "设置成功";
        });
        on(s, "family/outFamily", req -> {
            Family f = family(req);
            Member target = above(f, req, VICE);
            f.members.remove(target);
            return "已将该成员逐出家族";
        });
        on(s, "family/quitFamily", req -> {
            Family f = family(req);
            Member m = needMember(f, req.user.id);
            if (m.role == PATRIARCH) {
                throw new Api.ApiError(BAD, "族长不能退出家族，可以解散家族");
            }
            f.members.remove(m);
            return "已退出家族";
        });
        on(s, "family/disFamily", req -> {
            Family f = family(req);
            needRole(f, req.user.id, PATRIARCH);
            Data d = data(req.state);
            d.families.remove(f);
            d.applies.removeIf(a -> a.fid == f.id);
            d.invites.remove(f.id);
            return "家族已解散";
        });
        on(s, "family/report", req -> {
            Family f = family(req);
            String desc = req.str("desc");
            data(req.state).reports.add(map("fid", f.id, "uid", req.user.id, "typeId", req.num("typeId", 0),
                    "type", req.num("type", 0), "desc", desc, "ctime", Paging.time(System.currentTimeMillis())));
            return "举报成功，我们会尽快处理";
        });
        on(s, "family/queryIntegral", req -> {
            int points = points(req.state, req.user.id);
            return map("balance", points, "cvrDiamond", points, "cvrMoney", points / 10);
        });
        on(s, "family/convertMoney", req -> {
            int money = req.num("money", 0);
            if (money < 10) {
                throw new Api.ApiError(BAD, "最低可转化金额为10元");
            }
            usePoints(req, money * 10);
            req.user.balance = req.user.balance.add(java.math.BigDecimal.valueOf(money));
            return "转化成功，已转入余额" + money + "元";
        });
        on(s, "family/convertDiamond", req -> {
            int diamond = req.num("diamond", 0);
            if (diamond < 100) {
                throw new Api.ApiError(BAD, "最低可转化钻石为100");
            }
            usePoints(req, diamond);
            req.user.diamonds += diamond;
            return "转化成功，获得" + diamond + "钻石";
        });
        on(s, "family/giftList", req -> req.state.gifts);
        on(s, "family/queryByAll", req -> {
            List<JsonObject> backpack = new ArrayList<>();
            for (Map.Entry<Integer, Integer> e : backpack(req.state, req.user.id).entrySet()) {
                JsonObject g = gift(req.state, e.getKey());
                if (g != null && e.getValue() > 0) {
                    g = g.deepCopy();
                    g.addProperty("num", e.getValue());
                    backpack.add(g);
                }
            }
            return map("backpack", backpack, "general", req.state.gifts);
        });
        on(s, "family/giveGift", FamilyArea::giveGift);
        on(s, "family/sendRedPack", FamilyArea::sendRedPack);
        on(s, "family/grabRedPack", FamilyArea::grabRedPack);
        on(s, "family/queryRedPack", FamilyArea::queryRedPack);
        on(s, "family/chatFamily", req -> {
            Family f = family(req);
            needMember(f, req.user.id);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (RedPack r : openRedPacks(req, f)) {
                User u = req.state.user(r.uid);
                rows.add(map("rid", r.id, "uid", r.uid, "nickName", u == null ? null : u.nickName,
                        "headImgUrl", u == null ? null : u.headImgUrl, "remark", r.remark));
            }
            return rows;
        });
        on(s, "family/interMessage", req -> {
            Family f = family(req);
            needMember(f, req.user.id);
            touch(f, req.user.id);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (RedPack r : openRedPacks(req, f)) {
                User u = req.state.user(r.uid);
                rows.add(map("rid", r.id, "nickName", u == null ? null : u.nickName,
                        "headImgUrl", u == null ? null : u.headImgUrl, "remark", r.remark));
            }
            return map("freeGift", freeGift(req), "redPacks", rows);
        });
        on(s, "family/canShareFamily", req -> {
            Family f = family(req);
            needMember(f, req.user.id);
            User to = Paging.byUserId(req.state, req.need("toUserId"));
            if (to == null || myFamily(req.state, to.id) != null) {
                return false;
            }
            data(req.state).invites.computeIfAbsent(f.id, k -> new HashSet<>()).add(to.id);
            return true;
        });
        on(s, "family/shareFamily", req -> {
            Family f = family(req);
            canJoin(req.state, f, req.user);
            Set<Integer> invited = data(req.state).invites.getOrDefault(f.id, new HashSet<>());
            if (!invited.remove(req.user.id)) {
                throw new Api.ApiError(BAD, "邀请已失效");
            }
            addMember(f, req.user.id, MEMBER);
            return "你已加入" + f.name;
        });
    }

    // ---- families and members

    private static List<Family> approved(Api.Req req) {
        List<Family> list = new ArrayList<>();
        for (Family f : data(req.state).families) {
            if (f.status == 1) {
                list.add(f);
            }
        }
        return list;
    }

    private static Family family(Api.Req req) throws Api.ApiError {
        int fid = req.num("fid", 0);
        for (Family f : data(req.state).families) {
            if (f.id == fid && f.status == 1) {
                return f;
            }
        }
        throw new Api.ApiError(BAD, "家族不存在");
    }

    /** The approved family the user is a member of, or null. */
    public static Family myFamily(State s, int uid) {
        for (Family f : data(s).families) {
            if (f.status == 1 && member(f, uid) != null) {
                return f;
            }
        }
        return null;
    }

    static Member member(Family f, int uid) {
        for (Member m : f.members) {
            if (m.uid == uid) {
                return m;
            }
        }
        return null;
    }

    private static Member needMember(Family f, int uid) throws Api.ApiError {
        Member m = member(f, uid);
        if (m == null) {
            throw new Api.ApiError(BAD, "你不是该家族成员");
        }
        return m;
    }

    private static Member needRole(Family f, int uid, int role) throws Api.ApiError {
        Member m = needMember(f, uid);
        if (m.role < role) {
            throw new Api.ApiError(BAD, "权限不足");
        }
        return m;
    }

    /** The member named by uid, when the caller holds at least minRole and ranks above it. */
    private static Member above(Family f, Api.Req req, int minRole) throws Api.ApiError {
        Member me = needRole(f, req.user.id, minRole);
        Member target = member(f, req.num("uid", 0));
        if (target == null) {
            throw new Api.ApiError(BAD, "该用户不是家族成员");
        }
        if (target.role >= me.role) {
            throw new Api.ApiError(BAD, "权限不足");
        }
        return target;
    }

    private static void touch(Family f, int uid) {
        Member m = member(f, uid);
        if (m != null) {
            m.lastActive = System.currentTimeMillis();
        }
    }

    private static List<Member> sorted(Family f) {
        List<Member> ms = new ArrayList<>(f.members);
        ms.sort(Comparator.comparingInt((Member m) -> -m.role).thenComparingLong(m -> m.joinTime));
        return ms;
    }

    private static void addMember(Family f, int uid, int role) {
        Member m = new Member();
        m.uid = uid;
        m.role = role;
        m.joinTime = System.currentTimeMillis();
        m.lastActive = m.joinTime;
        f.members.add(m);
    }

    private static boolean meets(Family f, User u) {
        return f.condit == 0 || (u.sex == 1 ? u.tuhaoLevel >= f.boyCondit : u.meiliLevel >= f.girlCondit);
    }

    /** Refuses a user who is in a family, or (555) whom the family can't take. */
    private static void canJoin(State s, Family f, User u) throws Api.ApiError {
        if (member(f, u.id) != null) {
            throw new Api.ApiError(BAD, "你已是该家族成员");
        }
        if (myFamily(s, u.id) != null) {
            throw new Api.ApiError(BAD, "你已加入其他家族");
        }
        if (f.members.size() >= f.limitNum) {
            throw new Api.ApiError(CANNOT_JOIN, "该家族人数已满");
        }
        if (!meets(f, u)) {
            throw new Api.ApiError(CANNOT_JOIN, "你暂不满足该家族的申请条件");
        }
    }

    private static List<Apply> pending(State s, Family f) {
        List<Apply> list = new ArrayList<>();
        for (Apply a : data(s).applies) {
            if (a.fid == f.id && a.status == 0) {
                list.add(a);
            }
        }
        return list;
    }

    private static Object approve(Api.Req req) throws Api.ApiError {
        int aid = req.num("aid", 0);
        int status = req.num("status", 0);
        Apply apply = null;
        for (Apply a : data(req.state).applies) {
            if (a.id == aid && a.status == 0) {
                apply = a;
            }
        }
        if (apply == null) {
            throw new Api.ApiError(BAD, "申请不存在或已处理");
        }
        if (status != 1 && status != 2) {
            throw new Api.ApiError(BAD, "参数错误：status");
        }
        Family f = null;
        for (Family x : data(req.state).families) {
            if (x.id == apply.fid) {
                f = x;
            }
        }
        needRole(f, req.user.id, VICE);
        if (status == 1) {
            if (myFamily(req.state, apply.uid) != null) {
                apply.status = 2;
                throw new Api.ApiError(BAD, "该用户已加入其他家族");
            }
            if (f.members.size() >= f.limitNum) {
                throw new Api.ApiError(BAD, "家族人数已满");
            }
            addMember(f, apply.uid, MEMBER);
        }
        apply.status = status;
        return true;
    }

    private static Object applyFamily(Api.Req req) throws Api.ApiError {
        String name = req.need("name");
        String img = req.str("imgUrl");
        if (img == null) {
            throw new Api.ApiError(BAD, "请上传家族图章");
        }
        if (name.length() > 10) {
            throw new Api.ApiError(BAD, "家族名不能超过10个字");
        }
        Data d = data(req.state);
        for (Family f : d.families) {
            if (member(f, req.user.id) != null) {
                throw new Api.ApiError(BAD, f.status == 1 ? "你已加入家族，不能再创建" : "你已提交创建申请，请等待审核");
            }
            if (f.name.equals(name)) {
                throw new Api.ApiError(BAD, "家族名已存在");
            }
        }
        Family f = new Family();
        f.id = d.nextFid++;
        f.name = name;
        f.imgUrl = req.state.fileUrl(img);
        f.groupId = "family_" + f.id;
        f.masterUid = req.user.id;
        f.createUid = req.user.id;
        f.ctime = Paging.time(System.currentTimeMillis());
        f.status = 0;
        addMember(f, req.user.id, PATRIARCH);
        d.families.add(f);
        return true;
    }

    private static Object modifyAttr(Api.Req req) throws Api.ApiError {
        Family f = family(req);
        String attr = req.need("attrName");
        String value = req.need("attrValue");
        switch (attr) {
            case "name":
                needRole(f, req.user.id, PATRIARCH);
                for (Family x : data(req.state).families) {
                    if (x != f && x.name.equals(value)) {
                        throw new Api.ApiError(BAD, "家族名已存在");
                    }
                }
                f.name = value;
                break;
            case "imgUrl":
                needRole(f, req.user.id, PATRIARCH);
                f.imgUrl = req.state.fileUrl(value);
                break;
            case "declare":
                needRole(f, req.user.id, ELDER);
                f.declare = value;
                break;
            case "notice":
                needRole(f, req.user.id, ELDER);
                f.notice = value;
                break;
            default:
                throw new Api.ApiError(BAD, "不支持的家族属性");
        }
        return true;
    }

    // ---- views

    private static Object familyInfo(Api.Req req) throws Api.ApiError {
        Family f = family(req);
        touch(f, req.user.id);
        roll(f);
        List<Family> all = approved(req);
        all.sort(Comparator.comparingInt((Family x) -> roll(x).weekPrestige).reversed());
        int weekRank = all.indexOf(f) + 1;
        all.sort(Comparator.comparingInt((Family x) -> x.totalPrestige).reversed());
        int totalRank = all.indexOf(f) + 1;
        Map<String, Object> info = map("id", f.id, "name", f.name, "imgUrl", f.imgUrl, "declare", f.declare,
                "notice", f.notice, "groupId", f.groupId, "ctime", f.ctime, "masterUid", f.masterUid,
                "createUid", f.createUid, "grade", f.grade, "limitNum", f.limitNum, "userNum", f.members.size(),
                "totalPrestige", f.totalPrestige, "weekPrestige", f.weekPrestige,
                "startCondit", (f.grade - 1) * PRESTIGE_PER_GRADE, "endCondit", f.grade * PRESTIGE_PER_GRADE,
                "condit", f.condit, "boyCondit", f.boyCondit, "girlCondit", f.girlCondit, "status", f.status);
        return map("info", info, "users", users(req.state, f), "isJoin", member(f, req.user.id) != null,
                "weekRank", weekRank, "totalRank", totalRank, "weekPrestige", f.weekPrestige,
                "totalPrestige", f.totalPrestige);
    }

    private static Map<String, Object> listItem(Family f) {
        roll(f);
        return map("fid", f.id, "name", f.name, "imgUrl", f.imgUrl, "declare", f.declare, "grade", f.grade,
                "userNum", f.members.size(), "totalPrestige", f.totalPrestige, "weekPrestige", f.weekPrestige,
                "dayPrestige", f.dayPrestige);
    }

    /** The members, patriarch first, as the UsersEntity of the family info answers. */
    private static List<Map<String, Object>> users(State s, Family f) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Member m : sorted(f)) {
            User u = s.user(m.uid);
            if (u != null) {
                rows.add(map("uid", m.uid, "role", m.role, "status", m.status, "nickName", u.nickName,
                        "headImgUrl", u.headImgUrl, "sex", u.sex, "age", State.age(u.birthday, u.age)));
            }
        }
        return rows;
    }

    private static List<Map<String, Object>> familyUsers(State s, Family f, List<Member> ms) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Member m : ms) {
            User u = s.user(m.uid);
            if (u != null) {
                rows.add(map("uid", m.uid, "userId", u.userId, "role", m.role, "status", m.status,
                        "nickName", u.nickName, "headImgUrl", u.headImgUrl, "sex", u.sex,
                        "age", State.age(u.birthday, u.age), "grade", u.sex == 1 ? u.tuhaoLevel : u.meiliLevel,
                        "totalPrestige", m.contribute, "nowPrestige", m.contribute));
            }
        }
        return rows;
    }

    // ---- prestige and points

    /** Starts the day / week prestige afresh when the day / week has changed. */
    private static Family roll(Family f) {
        LocalDate today = LocalDate.now();
        String day = today.toString();
        String week = today.get(IsoFields.WEEK_BASED_YEAR) + "-" + today.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
        if (f.prestigeDay != null && !day.equals(f.prestigeDay)) {
            f.dayPrestige = 0;
        }
        if (f.prestigeWeek != null && !week.equals(f.prestigeWeek)) {
            f.weekPrestige = 0;
        }
        f.prestigeDay = day;
        f.prestigeWeek = week;
        return f;
    }

    private static void addPrestige(Family f, int n) {
        roll(f);
        f.dayPrestige += n;
        f.weekPrestige += n;
        f.totalPrestige += n;
        int grade = f.totalPrestige / PRESTIGE_PER_GRADE + 1;
        if (grade > f.grade) {
            f.limitNum += (grade - f.grade) * 20;
            f.grade = grade;
        }
    }

    public static int points(State s, int uid) {
        return data(s).points.getOrDefault(uid, 0);
    }

    private static void usePoints(Api.Req req, int n) throws Api.ApiError {
        int have = points(req.state, req.user.id);
        if (n > have) {
            throw new Api.ApiError(BAD, "积分不足");
        }
        data(req.state).points.put(req.user.id, have - n);
    }

    private static void pay(User u, int diamonds) throws Api.ApiError {
        if (u.diamonds < diamonds) {
            throw new Api.ApiError(NO_DIAMONDS, "钻石不足，请先充值");
        }
        u.diamonds -= diamonds;
    }

    // ---- gifts and red packets

    private static Object giveGift(Api.Req req) throws Api.ApiError {
        Family f = family(req);
        Member me = needMember(f, req.user.id);
        int count = req.num("count", 1);
        if (count < 1) {
            throw new Api.ApiError(BAD, "礼物数量错误");
        }
        JsonObject gift = gift(req.state, req.num("giftId", 0));
        if (gift == null) {
            throw new Api.ApiError(BAD, "礼物不存在");
        }
        List<Member> to = new ArrayList<>();
        String toUserId = req.need("toUserId");
        if (toUserId.equals("-1")) {
            for (Member m : f.members) {
                if (m != me) {
                    to.add(m);
                }
            }
        } else {
            for (String id : toUserId.split(",")) {
                User u = Paging.byUserId(req.state, id.trim());
                Member m = u == null ? null : member(f, u.id);
                if (m == null || m == me) {
                    throw new Api.ApiError(BAD, "只能送给家族成员");
                }
                to.add(m);
            }
        }
        if (to.isEmpty()) {
            throw new Api.ApiError(BAD, "家族里还没有其他成员");
        }
        int each = gift.get("price").getAsInt() * count;
        Map<Integer, Integer> pack = backpack(req.state, req.user.id);
        int giftId = gift.get("id").getAsInt();
        int inPack = pack.getOrDefault(giftId, 0);
        if (inPack >= count * to.size()) {
            pack.put(giftId, inPack - count * to.size());
        } else {
            pay(req.user, each * to.size());
        }
        Data d = data(req.state);
        List<Map<String, Object>> logs = new ArrayList<>();
        for (Member m : to) {
            d.points.merge(m.uid, each, Integer::sum);
            me.contribute += each;
            String logId = req.state.hex(8);
            d.giftLogs.add(map("logId", logId, "fid", f.id, "uid", me.uid, "toUid", m.uid,
                    "giftId", giftId, "count", count, "price", each));
            logs.add(map("logId", logId));
        }
        addPrestige(f, each * to.size());
        touch(f, me.uid);
        return logs;
    }

    private static JsonObject gift(State s, int id) {
        for (JsonObject g : s.gifts) {
            if (g.get("id").getAsInt() == id) {
                return g;
            }
        }
        return null;
    }

    public static Map<Integer, Integer> backpack(State s, int uid) {
        return data(s).backpacks.computeIfAbsent(uid, k -> new HashMap<>());
    }

    /** A member's first entry of the day puts the cheapest gift into its backpack: {name, imgUrl, num}, else null. */
    private static Object freeGift(Api.Req req) {
        String today = LocalDate.now().toString();
        if (today.equals(data(req.state).freeGiftDays.put(req.user.id, today)) || req.state.gifts.isEmpty()) {
            return null;
        }
        JsonObject cheapest = req.state.gifts.get(0);
        for (JsonObject g : req.state.gifts) {
            if (g.get("price").getAsInt() < cheapest.get("price").getAsInt()) {
                cheapest = g;
            }
        }
        backpack(req.state, req.user.id).merge(cheapest.get("id").getAsInt(), 1, Integer::sum);
        return map("name", cheapest.get("name").getAsString(), "imgUrl", cheapest.get("imgUrl").getAsString(), "num", 1);
    }

    private static Object sendRedPack(Api.Req req) throws Api.ApiError {
        Family f = family(req);
        Member me = needMember(f, req.user.id);
        if (me.status == 1) {
            throw new Api.ApiError(BAD, "你已被禁言");
        }
        int total = req.num("totalPrice", 0);
        int split = req.num("splitNum", 0);
        if (split < 3 || split > 10) {
            throw new Api.ApiError(BAD, "红包数量为3-10个");
        }
        if (total < 50 || total > 9999) {
            throw new Api.ApiError(BAD, "红包价值为50-9999钻");
        }
        pay(req.user, total);
        RedPack r = new RedPack();
        Data d = data(req.state);
        r.id = d.nextRed++;
        r.fid = f.id;
        r.uid = req.user.id;
        r.totalPrice = total;
        r.splitNum = split;
        r.remark = req.str("remark");
        r.ctime = System.currentTimeMillis();
        // random shares of at least 1 diamond each
        int rest = total;
        for (int i = split; i > 1; i--) {
            int max = rest - (i - 1);
            int share = 1 + req.state.random.nextInt(Math.max(1, Math.min(max, 2 * rest / i)));
            r.left.add(share);
            rest -= share;
        }
        r.left.add(rest);
        d.redPacks.add(r);
        touch(f, me.uid);
        return r.id;
    }

    private static RedPack redPack(Api.Req req) throws Api.ApiError {
        int rid = req.num("rid", 0);
        for (RedPack r : data(req.state).redPacks) {
            if (r.id == rid) {
                return r;
            }
        }
        throw new Api.ApiError(BAD, "红包不存在");
    }

    private static Grab grabOf(RedPack r, int uid) {
        for (Grab g : r.grabs) {
            if (g.uid == uid) {
                return g;
            }
        }
        return null;
    }

    /** Red packets of the family with shares left that the user has not grabbed. */
    private static List<RedPack> openRedPacks(Api.Req req, Family f) {
        List<RedPack> list = new ArrayList<>();
        for (RedPack r : data(req.state).redPacks) {
            if (r.fid == f.id && !r.left.isEmpty() && grabOf(r, req.user.id) == null) {
                list.add(r);
            }
        }
        return list;
    }

    private static Object grabRedPack(Api.Req req) throws Api.ApiError {
        RedPack r = redPack(req);
        Family f = null;
        for (Family x : data(req.state).families) {
            if (x.id == r.fid) {
                f = x;
            }
        }
        if (f == null || member(f, req.user.id) == null) {
            throw new Api.ApiError(BAD, "你不是该家族成员");
        }
        Grab g = grabOf(r, req.user.id);
        if (g == null && !r.left.isEmpty()) {
            g = new Grab();
            g.uid = req.user.id;
            g.price = r.left.remove(0);
            g.time = System.currentTimeMillis();
            r.grabs.add(g);
            req.user.diamonds += g.price;
        }
        User sender = req.state.user(r.uid);
        return map("nickName", sender == null ? null : sender.nickName,
                "headImgUrl", sender == null ? null : sender.headImgUrl,
                "price", g == null ? 0 : g.price, "remark", r.remark);
    }

    private static Object queryRedPack(Api.Req req) throws Api.ApiError {
        RedPack r = redPack(req);
        User sender = req.state.user(r.uid);
        int notGrabPrice = 0;
        for (int share : r.left) {
            notGrabPrice += share;
        }
        Grab best = null;
        if (r.left.isEmpty()) {
            for (Grab g : r.grabs) {
                if (best == null || g.price > best.price) {
                    best = g;
                }
            }
        }
        List<Map<String, Object>> users = new ArrayList<>();
        for (Grab g : r.grabs) {
            User u = req.state.user(g.uid);
            users.add(map("uid", g.uid, "nickName", u == null ? null : u.nickName,
                    "headImgUrl", u == null ? null : u.headImgUrl, "price", g.price,
                    "grabTime", Paging.time(g.time), "max", g == best));
        }
        Grab mine = grabOf(r, req.user.id);
        return map("nickName", sender == null ? null : sender.nickName,
                "headImgUrl", sender == null ? null : sender.headImgUrl, "remark", r.remark,
                "totalNum", r.splitNum, "totalPrice", r.totalPrice, "notGrabNum", r.left.size(),
                "notGrabPrice", notGrabPrice, "myGrabPrice", mine == null ? 0 : mine.price, "users", users);
    }
}
