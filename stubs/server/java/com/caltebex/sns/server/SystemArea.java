// Part of the backend stand-in for the app's own server: the system area (options, devices, teen mode, upload tokens).
package com.caltebex.sns.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static com.caltebex.sns.server.Api.BAD;
import static com.caltebex.sns.server.Api.map;

/** system/*, device/*, qsnSetting/* and kodo/*. */
final class SystemArea {

    private static final String[] DEVICE_FIELDS = {"brand", "model", "version", "language", "imei", "imsi",
            "oaId", "mac", "androidId"};
    private static final long UPLOAD_VALID_MS = 3600_000L;

    private SystemArea() {
    }

    static void register(SnsServer s) {
        s.open("system/option", SystemArea::option);
        s.on("system/randomNickName", SystemArea::randomNickName);
        s.open("device/devRegisterV2", req -> {
            JsonObject d = devRegister(req);
            return map("devId", d.get("devId").getAsString(), "unionDevId", d.get("unionDevId").getAsString());
        });

        s.on("qsnSetting/getQsnSetting", req -> map("qsnMode", req.user.qsnMode, "qsnNotAsk", req.user.qsnNotAsk));
        s.on("qsnSetting/setPsw", req -> {
            String psw = req.need("psw");
            if (req.user.qsnMode == 1) {
                throw new Api.ApiError(BAD, "青少年模式已开启");
            }
            req.user.qsnPsw = psw;
            req.user.qsnMode = 1;
            return true;
        });
        s.on("qsnSetting/closeQsnMode", req -> {
            String psw = req.need("psw");
            if (req.user.qsnMode == 0) {
                throw new Api.ApiError(BAD, "青少年模式未开启");
            }
            if (!psw.equals(req.user.qsnPsw)) {
                throw new Api.ApiError(BAD, "密码错误");
            }
            req.user.qsnMode = 0;
            return true;
        });
        s.on("qsnSetting/notAskQsn", req -> {
            req.user.qsnNotAsk = 1;
            return true;
        });

        s.on("kodo/getUploadToken", req -> {
            String key = uploadKey(req, req.need("fileType"));
            return map("uploadToken", issueUpload(req, key), "key", key);
        });
    }

    private static Object option(Api.Req req) {
        JsonObject o = req.state.option.deepCopy();
        JsonArray banners = new JsonArray();
        for (JsonObject b : req.state.banners) {
            if (b.get("status").getAsInt() == 1) {
                banners.add(b);
            }
        }
        o.add("bannerList", banners);
        return o;
    }

    /** A first part and a last part of the seed's nickNames, not yet taken by a user. */
    private static Object randomNickName(Api.Req req) {
        JsonArray first = req.state.nickNames.getAsJsonArray("first");
        JsonArray last = req.state.nickNames.getAsJsonArray("last");
        String name = null;
        for (int i = 0; i < 50; i++) {
            name = first.get(req.state.random.nextInt(first.size())).getAsString()
                    + last.get(req.state.random.nextInt(last.size())).getAsString();
            boolean taken = false;
            for (User u : req.state.users) {
                taken |= name.equals(u.nickName);
            }
            if (!taken) {
                break;
            }
        }
        return name;
    }

    /**
     * Records the device. It keeps the unionDevId of an earlier registration with the same
     * unionDevId, oaId, androidId or imei; a new device gets a new one (or the one it sent).
     */
    private static JsonObject devRegister(Api.Req req) {
        String union = req.str("unionDevId");
        JsonObject known = null;
        for (JsonObject d : req.state.devices) {
            if (same(d, "unionDevId", union) || same(d, "oaId", req.str("oaId"))
                    || same(d, "androidId", req.str("androidId")) || same(d, "imei", req.str("imei"))) {
                known = d;
                break;
            }
        }
        JsonObject d = new JsonObject();
        for (String f : DEVICE_FIELDS) {
            d.addProperty(f, req.str(f));
        }
        d.addProperty("devId", req.state.nextDevId());
        d.addProperty("unionDevId", known != null ? known.get("unionDevId").getAsString()
                : union != null ? union : req.state.hex(16));
        d.addProperty("ctime", System.currentTimeMillis());
        req.state.devices.add(d);
        return d;
    }

    private static boolean same(JsonObject d, String field, String value) {
        return value != null && d.has(field) && !d.get(field).isJsonNull() && value.equals(d.get(field).getAsString());
    }

    private static String uploadKey(Api.Req req, String type) throws Api.ApiError {
        String ext = req.str("extName");
        if (!type.matches("[A-Za-z0-9_]+") || (ext != null && !ext.matches("[A-Za-z0-9]+"))) {
            throw new Api.ApiError(BAD, "文件类型错误");
        }
        return type + "/" + req.user.id + "_" + System.currentTimeMillis() + "_" + req.state.digits(4)
                + "." + (ext == null ? "jpg" : ext);
    }

    private static String issueUpload(Api.Req req, String key) {
        String token = req.state.hex(16);
        req.state.uploads.put(token, new State.Upload(key, req.user.id, System.currentTimeMillis() + UPLOAD_VALID_MS));
        return token;
    }
}
