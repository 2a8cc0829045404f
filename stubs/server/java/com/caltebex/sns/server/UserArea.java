// Part of the backend stand-in for the app's own server: the user area (own info, balance, profile edits).
package com.caltebex.sns.server;

import java.time.LocalDate;

import static com.caltebex.sns.server.Api.BAD;
import static com.caltebex.sns.server.Api.map;

/**
 * user/*: the signed-in user's info, balance, profile completion and profile edits. Nickname,
 * avatar, signature, voice message and WeChat id go under review (the modify* fields; State.approve
 * passes them); the other edits apply at once.
 */
final class UserArea {

    private UserArea() {
    }

    interface Setter {
        void set(Api.Req req, String value) throws Api.ApiError;
    }

    static void register(SnsServer s) {
        s.on("user/myUserInfo", req -> req.state.info(req.user));
        s.on("user/myUserInfoSimple", req -> req.state.info(req.user));
        // diamonds: the spendable total (bought + free, as BalanceNoticeEvent), diamonds2: the free part
        s.on("user/balance", req -> map("diamonds", req.user.diamonds + req.user.diamonds2,
                "diamonds2", req.user.diamonds2, "balance", req.user.balance));
        s.on("user/userInit", UserArea::userInit);
        s.on("user/main", req -> {
            req.user.onlineStatus = 1;
            return true;
        });
        s.on("user/log", req -> {
            req.need("log");
            return null;
        });

        set(s, "user/modifyNickName", "nickName", (r, v) -> r.user.modifyNickName = pending(r.user.nickName, v));
        set(s, "user/modifyHeadImg", "headImageUrl", UserArea::headImg);
        set(s, "user/modifySignature", "sign", (r, v) -> r.user.modifySignature = pending(r.user.signature, v));
        set(s, "user/modifyVoiceMessage", "voiceUrl", UserArea::voice);
        set(s, "user/modifyVoiceMessageUrl", "voiceMessageUrl", UserArea::voice);
        set(s, "user/modifyWxCode", "wxCode", (r, v) -> r.user.modifyWxCode = pending(r.user.wxCode, v));
        // the edit page reads these two answers as Void: no data
        s.on("user/modifyBirthday", req -> {
            req.user.birthday = date(req.need("birthday"));
            return null;
        });
        s.on("user/modifyHeight", req -> {
            req.user.height = req.need("height");
            return null;
        });
        set(s, "user/modifyWeight", "weight", (r, v) -> r.user.weight = v);
        set(s, "user/modifyIncome", "income", (r, v) -> r.user.income = v);
        set(s, "user/modifyEducation", "education", (r, v) -> r.user.education = v);
        set(s, "user/modifyMaritalStatus", "maritalStatus", (r, v) -> r.user.marital_status = v);
        set(s, "user/modifyMakeFriends", "makeFriends", (r, v) -> r.user.make_friends = v);
        set(s, "user/modifyEmotionalExperience", "emotionalExperience", (r, v) -> r.user.emotional_experience = v);
        set(s, "user/modifyAcceptLive", "acceptLive", (r, v) -> r.user.accept_live = v);
        set(s, "user/modifyAcceptTryst", "acceptTryst", (r, v) -> r.user.accept_tryst = v);
        set(s, "user/modifyPriceMesg", "price", (r, v) -> r.user.priceMesg = price(v));
        set(s, "user/modifyPriceVoice", "price", (r, v) -> r.user.priceVoice = price(v));
        set(s, "user/modifyPriceVideo", "price", (r, v) -> r.user.priceVideo = price(v));
        s.on("user/modifyArea", req -> {
            req.user.prov = req.need("prov");
            req.user.city = req.need("city");
            return 1;
        });
        s.on("user/modifyDirection", req -> {
            req.user.industry = req.need("industry");
            req.user.occupation = req.need("occupation");
            return 1;
        });
        s.on("user/modifyUserInfo", req -> {
            if (!"header_img".equals(req.need("type"))) {
                throw new Api.ApiError(BAD, "不支持的修改类型");
            }
            headImg(req, req.need("value"));
            return true;
        });
    }

    /** An edit of one form field; answers true. */
    private static void set(SnsServer s, String path, String field, Setter setter) {
        s.on(path, req -> {
            setter.set(req, req.need(field));
            return true;
        });
    }

    /** The value awaiting review, or null when it is the current one. */
    private static String pending(String current, String value) {
        return value.equals(current) ? null : value;
    }

    private static void headImg(Api.Req req, String keyOrUrl) {
        req.user.modifyHeadImg = pending(req.user.headImgUrl, req.state.fileUrl(keyOrUrl));
    }

    private static void voice(Api.Req req, String keyOrUrl) {
        req.user.modifyVoiceMessageUrl = pending(req.user.voiceMessageUrl, req.state.fileUrl(keyOrUrl));
    }

    private static String date(String v) throws Api.ApiError {
        try {
            LocalDate d = LocalDate.parse(v);
            if (d.isAfter(LocalDate.now())) {
                throw new Api.ApiError(BAD, "生日不能晚于今天");
            }
            return v;
        } catch (RuntimeException e) {
            throw new Api.ApiError(BAD, "生日格式错误");
        }
    }

    private static int price(String v) throws Api.ApiError {
        try {
            int p = Integer.parseInt(v);
            if (p >= 0) {
                return p;
            }
        } catch (NumberFormatException e) {
            // answered below
        }
        throw new Api.ApiError(BAD, "价格错误");
    }

    /** The profile completion: sex, nickname, avatar (an uploaded key or a URL), birthday, inviter. */
    private static Object userInit(Api.Req req) throws Api.ApiError {
        User u = req.user;
        if (u.isInit == 1) {
            throw new Api.ApiError(BAD, "资料已完善");
        }
        int sex = req.num("sex", 0);
        if (sex != 1 && sex != 2) {
            throw new Api.ApiError(BAD, "请选择性别");
        }
        String nickName = req.str("nickName");
        if (nickName == null) {
            throw new Api.ApiError(BAD, "请填写昵称");
        }
        String birthday = req.str("birthday");
        u.birthday = birthday == null ? null : date(birthday);
        u.sex = sex;
        u.nickName = nickName;
        String head = req.str("headImgUrl");
        u.headImgUrl = head != null ? req.state.fileUrl(head) : req.state.defaults.get("headImg" + sex).getAsString();
        if (u.headImgUrl.equals(u.modifyHeadImg)) {
            u.modifyHeadImg = null;
        }
        u.fromUid = req.num("fromUid", 0);
        u.isInit = 1;
        return req.state.info(u);
    }
}
