// Part of the backend stand-in for the app's own server: the Me area (settings, records, photo album).
package com.caltebex.sns.server;

import com.google.gson.Gson;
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
 * The Me tab's own settings and records: user_settings/* (call, reminder, guardian and address
 * switches; getMyVideoSetting: the app setting), system/getPriceList (the price options of MePriceActivity,
 * each list as a JSON string), system/updateCheck (against
 * the version published with publish(...); none by default), user/app_log (uploaded log keys),
 * user/clickLog (the app's analytics events),
 * userCredit/loadCreditInfo (100 plus the credit records: credit(...) adds one, a sign-in adds 1 a
 * day), feedback/save (reports of users: MessageArea), user_photo_album/* (User.photoList:
 * a new photo is 0 under review until passPhotos(...), 1 shown), userVoice/getTextList (texts to read
 * for the voice signature).
 */
public final class MeArea {

    static final String[] VOICE_TEXTS = {"你好呀，很高兴在这里遇见你，希望我们能成为无话不谈的朋友。",
            "今天的天气真好，适合出去走一走，你最近有没有去什么有趣的地方？",
            "我喜欢听歌，也喜欢看电影，如果你也喜欢，我们可以一起聊聊。"};
    static final int[][] PRICES = {{0, 1, 2, 3, 4, 5, 6}, {0, 10, 20, 30, 40, 50, 60}, {0, 20, 40, 60, 80, 100, 120}};
    static final String[][] CREDIT_RULES = {{"信用极好", "120-150", "可享受平台全部功能与优先推荐"},
            {"信用良好", "100-119", "可正常使用平台全部功能"}, {"信用一般", "80-99", "部分功能受限，请规范使用平台"},
            {"信用较差", "0-79", "功能受限，请遵守平台规范以恢复信用分"}};
    static final int CREDIT_BASE = 100;
    static final int CREDIT_MAX = 150;

    public static final class Data {
        /** uid -> settings as UserSetting's fields */
        public final Map<Integer, Map<String, Object>> settings = new HashMap<>();
        /** uid -> credit records {title, score, ctime} */
        public final Map<Integer, List<Map<String, Object>>> credit = new HashMap<>();
        public final List<Map<String, Object>> feedback = new ArrayList<>();
        public final List<Map<String, Object>> appLogs = new ArrayList<>();
        /** the app's analytics events (user/clickLog) */
        public final List<Map<String, Object>> clickLogs = new ArrayList<>();
        /** The published version: versionCode, versionName, apkUrl, desc; null when none. */
        public Map<String, Object> release;
    }

    private static final Map<State, Data> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private MeArea() {
    }

    public static Data data(State s) {
        return DATA.computeIfAbsent(s, k -> new Data());
    }

    /** Publishes a release that updateCheck offers to older versions (apk: an uploaded key or a URL). */
    public static void publish(State s, int versionCode, String versionName, String apk, String desc) {
        synchronized (s) {
            data(s).release = map("versionCode", versionCode, "versionName", versionName, "apkUrl", s.fileUrl(apk),
                    "desc", desc);
        }
    }

    /** Passes the review of the user's photos. */
    public static void passPhotos(State s, User u) {
        synchronized (s) {
            for (JsonObject p : u.photoList) {
                p.addProperty("status", 1);
            }
        }
    }

    /** Adds a credit record (a positive or negative score) to the user. */
    public static void credit(State s, int uid, String title, int score) {
        data(s).credit.computeIfAbsent(uid, k -> new ArrayList<>())
                .add(0, map("title", title, "score", score, "ctime", Paging.time(System.currentTimeMillis())));
    }

    public static int creditScore(State s, int uid) {
        int score = CREDIT_BASE;
        for (Map<String, Object> r : data(s).credit.getOrDefault(uid, new ArrayList<>())) {
            score += (Integer) r.get("score");
        }
        return Math.max(0, Math.min(CREDIT_MAX, score));
    }

    /** The user's settings (created with the defaults). */
    public static Map<String, Object> settings(State s, int uid) {
        return data(s).settings.computeIfAbsent(uid, k -> map("uid", uid, "isVoice", 1, "isVideo", 1,
                "isOnlineRemind", 1, "isOnlineSound", 1, "guard", 0, "showAddress", 1, "videoQuality", 0));
    }

    static void register(SnsServer s) {
        s.on("user_settings/mySettings", req -> settings(req.state, req.user.id));
        // the app setting: the beauty filter bought, the call video quality, and the one-key (batChat) and
        // automatic (qbt) greetings, which the app offers its female users
        s.on("user_settings/getMyVideoSetting", req -> {
            int greet = req.user.sex == 2 ? 1 : 0;
            return map("beauty", Money.data(req.state).beauty.contains(req.user.id) ? 1 : 0,
                    "videoQuality", settings(req.state, req.user.id).get("videoQuality"),
                    "batChatStatus", greet, "qbtStaus", greet);
        });
        setting(s, "user_settings/toggleShowAddress", "showAddress");
        setting(s, "user_settings/onclickIsVideo", "isVideo");
        setting(s, "user_settings/onclickIsVoice", "isVoice");
        setting(s, "user_settings/onclickIsOnlineSound", "isOnlineSound");
        setting(s, "user_settings/onclickIsOnlineRemind", "isOnlineRemind");
        setting(s, "user_settings/onclickGuard", "guard");

        s.on("system/getPriceList", req -> {
            String[] units = {"钻/条消息", "钻/分钟", "钻/分钟"};
            String[] keys = {"textPriceList", "voicePriceList", "videoPriceList"};
            Map<String, Object> m = new HashMap<>();
            for (int i = 0; i < keys.length; i++) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (int amount : PRICES[i]) {
                    list.add(map("name", amount == 0 ? "免费" : amount + units[i], "amount", amount));
                }
                // the price screen reads each list as a JSON string
                m.put(keys[i], new Gson().toJson(list));
            }
            return m;
        });
        s.open("system/updateCheck", req -> {
            Map<String, Object> r = data(req.state).release;
            int version = req.num("versionCode", 0);
            if (r == null || (Integer) r.get("versionCode") <= version) {
                return map("needUpdate", 0);
            }
            return map("needUpdate", 1, "newVersionName", r.get("versionName"), "apkUrl", r.get("apkUrl"),
                    "updateDesc", r.get("desc"));
        });
        s.on("user/app_log", req -> {
            data(req.state).appLogs.add(map("uid", req.user.id, "logUrl", req.state.fileUrl(req.need("logUrl")),
                    "ctime", Paging.time(System.currentTimeMillis())));
            return true;
        });

        s.on("system/log", req -> {
            data(req.state).appLogs.add(map("uid", req.user.id, "log", req.need("str"),
                    "ctime", Paging.time(System.currentTimeMillis())));
            return null;
        });

        s.on("user/clickLog", req -> {
            data(req.state).clickLogs.add(map("uid", req.user.id, "action", req.need("action"), "param", req.str("param"),
                    "ctime", Paging.time(System.currentTimeMillis())));
            return true;
        });

        s.on("userCredit/loadCreditInfo", req -> {
            int score = creditScore(req.state, req.user.id);
            List<Map<String, Object>> rules = new ArrayList<>();
            String desc = null;
            for (String[] r : CREDIT_RULES) {
                rules.add(map("title", r[0], "scoreInterval", r[1], "desc", r[2]));
                if (desc == null && score >= Integer.parseInt(r[1].substring(0, r[1].indexOf('-')))) {
                    desc = r[0];
                }
            }
            return map("currentScore", score, "maxScore", CREDIT_MAX, "scoreDesc", desc,
                    "helpUrl", req.state.url("page/help"),
                    "scoreList", data(req.state).credit.getOrDefault(req.user.id, new ArrayList<>()), "rules", rules);
        });

        s.on("feedback/save", req -> {
            String content = req.need("content");
            data(req.state).feedback.add(map("uid", req.user.id, "content", content,
                    "ctime", Paging.time(System.currentTimeMillis())));
            return true;
        });
        s.on("user_photo_album/newPhoto", req -> {
            JsonObject p = new JsonObject();
            int id = 0;
            for (User u : req.state.users) {
                for (JsonObject x : u.photoList) {
                    id = Math.max(id, x.get("id").getAsInt());
                }
            }
            p.addProperty("id", id + 1);
            p.addProperty("name", req.str("name"));
            p.addProperty("imgUrl", req.state.fileUrl(req.need("imgUrl")));
            p.addProperty("status", 0);
            p.addProperty("likes", 0);
            req.user.photoList.add(p);
            return true;
        });
        s.on("user_photo_album/photoSort", req -> {
            List<JsonObject> sorted = new ArrayList<>();
            for (String id : req.need("ids").split(",")) {
                JsonObject p = photo(req.user, id.trim());
                if (p == null || sorted.contains(p)) {
                    throw new Api.ApiError(BAD, "照片不存在");
                }
                sorted.add(p);
            }
            for (JsonObject p : req.user.photoList) {
                if (!sorted.contains(p)) {
                    sorted.add(p);
                }
            }
            req.user.photoList.clear();
            req.user.photoList.addAll(sorted);
            return true;
        });
        s.on("user_photo_album/photoDelete", req -> {
            JsonObject p = photo(req.user, req.need("id"));
            if (p == null) {
                throw new Api.ApiError(BAD, "照片不存在");
            }
            req.user.photoList.remove(p);
            return true;
        });
        s.on("userVoice/getTextList", req -> {
            List<String> texts = new ArrayList<>();
            Collections.addAll(texts, VOICE_TEXTS);
            Collections.shuffle(texts, req.state.random);
            return map("texts", texts);
        });
    }

    /** A 0/1 switch of the settings, from the form field "status". */
    private static void setting(SnsServer s, String path, String key) {
        s.on(path, req -> {
            int status = req.num("status", -1);
            if (status != 0 && status != 1) {
                throw new Api.ApiError(BAD, "参数错误：status");
            }
            settings(req.state, req.user.id).put(key, status);
            return true;
        });
    }

    private static JsonObject photo(User u, String id) {
        for (JsonObject p : u.photoList) {
            if (p.has("id") && p.get("id").getAsString().equals(id)) {
                return p;
            }
        }
        return null;
    }
}
