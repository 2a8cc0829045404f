// Part of the backend stand-in for the app's own server: the login area (SMS and account login, logout).
package com.caltebex.sns.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

import static com.caltebex.sns.server.Api.BAD;
import static com.caltebex.sns.server.Api.map;

/**
 * login/*: SMS login (the code "sent" is kept in State.smsCodes), account login and register,
 * logout. A login answers the LoginToken {"token", "rongToken", "userInfo"}.
 */
final class LoginArea {

    private LoginArea() {
    }

    static void register(SnsServer s) {
        s.open("login/sendSms", req -> {
            String mobile = mobile(req);
            req.state.smsCodes.put(mobile, req.state.digits(6));
            return true;
        });
        s.open("login/verifySms", LoginArea::verifySms);
        s.open("verifySms", LoginArea::verifySms);
        s.open("login/loginByUserName", LoginArea::accountLogin);
        s.open("login/registerUser", LoginArea::registerUser);
        s.open("login/loginWeChat", LoginArea::loginWeChat);
        s.open("loginWeChat", LoginArea::loginWeChat);
        s.on("login/deleteUser", req -> {
            req.state.users.remove(req.user);
            req.state.tokens.values().removeIf(id -> id == req.user.id);
            return true;
        });
        s.open("logout", LoginArea::logout);
        s.open("login/logout_unauthorized", LoginArea::logout);
    }

    private static String mobile(Api.Req req) throws Api.ApiError {
        String mobile = req.need("mobile");
        if (!mobile.matches("1[3-9]\\d{9}")) {
            throw new Api.ApiError(BAD, "手机号格式有误");
        }
        return mobile;
    }

    /** Uses up the code sent to the mobile; fails unless vcode is that code. */
    private static void checkCode(Api.Req req, String mobile) throws Api.ApiError {
        String sent = req.state.smsCodes.get(mobile);
        if (sent == null || !sent.equals(req.str("vcode"))) {
            throw new Api.ApiError(BAD, "验证码错误");
        }
        req.state.smsCodes.remove(mobile);
    }

    private static Object verifySms(Api.Req req) throws Api.ApiError {
        String mobile = mobile(req);
        checkCode(req, mobile);
        User u = req.state.byMobile(mobile);
        if (u == null) {
            u = req.state.newUser();
            u.mobile = mobile;
            u.channel = req.str("channel");
        }
        return loginToken(req, u);
    }

    private static Object accountLogin(Api.Req req) throws Api.ApiError {
        User u = req.state.byUsername(req.need("username"));
        String password = req.need("password");
        if (u == null || u.password == null
                || !(password.equals(u.password) || password.equalsIgnoreCase(md5(u.password)))) {
            throw new Api.ApiError(BAD, "用户名或密码错误");
        }
        return loginToken(req, u);
    }

    /**
     * WeChat sign-in. There is no WeChat server to exchange the authorization code with, so the code
     * stands for the WeChat account: the same code finds the same user, a new one creates a user.
     */
    private static Object loginWeChat(Api.Req req) throws Api.ApiError {
        String openId = "wx_" + md5(req.need("code"));
        User u = null;
        for (User x : req.state.users) {
            if (openId.equals(x.wxOpenId)) {
                u = x;
            }
        }
        if (u == null) {
            u = req.state.newUser();
            u.wxOpenId = openId;
            u.channel = req.str("channel");
        }
        return loginToken(req, u);
    }

    /** Creates the account and signs it in: data is the session token. */
    private static Object registerUser(Api.Req req) throws Api.ApiError {
        String username = req.need("username");
        String password = req.need("password");
        if (!username.matches("[A-Za-z0-9_]{4,20}")) {
            throw new Api.ApiError(BAD, "用户名须为4-20位字母、数字或下划线");
        }
        if (req.state.byUsername(username) != null) {
            throw new Api.ApiError(BAD, "用户名已存在");
        }
        String mobile = req.str("mobile") == null ? null : mobile(req);
        if (mobile != null) {
            if (req.state.byMobile(mobile) != null) {
                throw new Api.ApiError(BAD, "手机号已注册");
            }
            checkCode(req, mobile);
        }
        User u = req.state.newUser();
        u.username = username;
        u.password = password;
        u.mobile = mobile;
        u.channel = req.str("channel");
        return req.state.login(u);
    }

    private static Object logout(Api.Req req) {
        if (req.token != null) {
            req.state.tokens.remove(req.token);
        }
        return true;
    }

    private static Map<String, Object> loginToken(Api.Req req, User u) {
        String token = req.state.login(u);
        return map("token", token, "rongToken", u.rongToken, "userInfo", req.state.info(u));
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
