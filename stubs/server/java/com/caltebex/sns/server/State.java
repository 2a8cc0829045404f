// Part of the backend stand-in for the app's own server: the in-memory state built from the seed.
package com.caltebex.sns.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in's whole state, built from the seed file. Handlers run one at a time holding this
 * object's monitor; a test that reads it while requests run should synchronize on it too.
 */
public final class State {

    /** "http://127.0.0.1:port/": seed strings starting with files/ or page/ get it in front. */
    public final String base;
    public final List<User> users;
    /** session token -> user id */
    public final Map<String, Integer> tokens = new HashMap<>();
    /** mobile -> the last code login/sendSms "sent" to it (removed once used) */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** user id -> ids of the users it follows */
    public final Map<Integer, Set<Integer>> follows = new HashMap<>();
    /** upload token (kodo uploadToken) -> the key it may write */
    public final Map<String, Upload> uploads = new HashMap<>();
    /** key -> stored bytes, served at GET /files/<key> */
    public final Map<String, byte[]> files = new HashMap<>();
    /** devices registered by device/devRegister(V2), each the form fields plus devId, unionDevId */
    public final List<JsonObject> devices = new ArrayList<>();
    public final JsonObject option;
    public final JsonObject defaults;
    public final JsonObject pages;
    public final JsonObject nickNames;
    public final List<JsonObject> gifts;
    public final List<JsonObject> products;
    public final List<JsonObject> banners;
    public final List<JsonObject> families;
    public final List<JsonObject> greetings;
    public final SecureRandom random = new SecureRandom();
    private int nextUserId;
    private int nextDevId = 1;

    public static final class Upload {
        public final String key;
        public final int uid;
        public final long expires;

        Upload(String key, int uid, long expires) {
            this.key = key;
            this.uid = uid;
            this.expires = expires;
        }
    }

    State(JsonObject seed, String base) {
        this.base = base;
        withBase(seed);
        Gson gson = new Gson();
        users = gson.fromJson(seed.get("users"), new TypeToken<List<User>>() { }.getType());
        for (User u : users) {
            nextUserId = Math.max(nextUserId, u.id + 1);
        }
        option = seed.getAsJsonObject("option");
        defaults = seed.getAsJsonObject("defaults");
        pages = seed.getAsJsonObject("pages");
        nickNames = seed.getAsJsonObject("nickNames");
        gifts = list(gson, seed, "gifts");
        products = list(gson, seed, "products");
        banners = list(gson, seed, "banners");
        families = list(gson, seed, "families");
        greetings = list(gson, seed, "greetings");
    }

    private static List<JsonObject> list(Gson gson, JsonObject seed, String name) {
        return gson.fromJson(seed.get(name), new TypeToken<List<JsonObject>>() { }.getType());
    }

    private void withBase(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                if (m.getValue().isJsonPrimitive() && m.getValue().getAsJsonPrimitive().isString()) {
                    m.setValue(new JsonPrimitive(url(m.getValue().getAsString())));
                } else {
                    withBase(m.getValue());
                }
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                JsonElement v = a.get(i);
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                    a.set(i, new JsonPrimitive(url(v.getAsString())));
                } else {
                    withBase(v);
                }
            }
        }
    }

    /** files/... and page/... become full URLs of this server; anything else stays. */
    public String url(String s) {
        return s != null && (s.startsWith("files/") || s.startsWith("page/")) ? base + s : s;
    }

    /** The URL of an uploaded key (a value that is already a URL stays). */
    public String fileUrl(String keyOrUrl) {
        if (keyOrUrl == null || keyOrUrl.startsWith("http://") || keyOrUrl.startsWith("https://")) {
            return keyOrUrl;
        }
        return base + "files/" + keyOrUrl;
    }

    public User user(int id) {
        for (User u : users) {
            if (u.id == id) {
                return u;
            }
        }
        return null;
    }

    public User byMobile(String mobile) {
        for (User u : users) {
            if (mobile.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    public User byUsername(String username) {
        for (User u : users) {
            if (username.equals(u.username)) {
                return u;
            }
        }
        return null;
    }

    public User byToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : user(id);
    }

    /** A new user awaiting profile completion (isInit 0). */
    public User newUser() {
        User u = new User();
        u.id = nextUserId++;
        u.userId = hex(16);
        u.sid = String.valueOf(100000 + u.id);
        u.ctime = System.currentTimeMillis();
        u.priceVideo = defaults.get("priceVideo").getAsInt();
        u.priceVoice = defaults.get("priceVoice").getAsInt();
        u.priceMesg = defaults.get("priceMesg").getAsInt();
        users.add(u);
        return u;
    }

    /** Issues a session token for the user (and its IM token on first login). */
    public String login(User u) {
        String token = hex(16);
        tokens.put(token, u.id);
        if (u.rongToken == null) {
            u.rongToken = "im_" + hex(12);
        }
        u.onlineStatus = 1;
        return token;
    }

    /** The user with its derived fields brought up to date, as the user info answers show it. */
    public User info(User u) {
        u.age = age(u.birthday, u.age);
        u.verifyMobile = u.mobile == null ? 0 : 1;
        u.following = follows.getOrDefault(u.id, new HashSet<>()).size();
        int n = 0;
        for (Set<Integer> s : follows.values()) {
            if (s.contains(u.id)) {
                n++;
            }
        }
        u.follower = n;
        return u;
    }

    /** Passes the review of the user's pending edits. */
    public void approve(User u) {
        if (u.modifyNickName != null) u.nickName = u.modifyNickName;
        if (u.modifyHeadImg != null) u.headImgUrl = u.modifyHeadImg;
        if (u.modifySignature != null) u.signature = u.modifySignature;
        if (u.modifyVoiceMessageUrl != null) u.voiceMessageUrl = u.modifyVoiceMessageUrl;
        if (u.modifyWxCode != null) u.wxCode = u.modifyWxCode;
        u.modifyNickName = u.modifyHeadImg = u.modifySignature = u.modifyVoiceMessageUrl = u.modifyWxCode = null;
    }

    public static int age(String birthday, int otherwise) {
        if (birthday == null) {
            return otherwise;
        }
        try {
            return Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    public String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    public String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    public String nextDevId() {
        return String.valueOf(nextDevId++);
    }

    /**
     * Marks an unpaid payment order (pay/wxpay3, pay/alipay2) paid, as the payment service's
     * notification would: for tests only, nothing in the stand-in calls it. False for an unknown
     * order or one not unpaid.
     */
    public synchronized boolean markPaid(String orderNo) {
        return PayArea.markPaid(this, orderNo);
    }
}
