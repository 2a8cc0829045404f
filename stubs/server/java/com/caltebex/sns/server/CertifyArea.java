// Part of the backend stand-in for the app's own server: the certify area (phone binding, face check).
package com.caltebex.sns.server;

import static com.caltebex.sns.server.Api.BAD;
import static com.caltebex.sns.server.Api.map;

/**
 * Phone binding (user/sendSms, user/checkCode) and the face step of the real-name certification
 * (user_certify/*). There is no face verification service here: a started verification never
 * passes, alipay_notify answers the user's userCertify as it stands.
 */
final class CertifyArea {

    private CertifyArea() {
    }

    static void register(SnsServer s) {
        s.on("user/sendSms", req -> {
            String mobile = mobile(req);
            User owner = req.state.byMobile(mobile);
            if (owner != null && owner != req.user) {
                throw new Api.ApiError(BAD, "该手机号已被绑定");
            }
            req.state.smsCodes.put(mobile, req.state.digits(6));
            return true;
        });
        s.on("user/checkCode", req -> {
            String mobile = mobile(req);
            String sent = req.state.smsCodes.get(mobile);
            if (sent == null || !sent.equals(req.str("code"))) {
                throw new Api.ApiError(BAD, "验证码错误");
            }
            User owner = req.state.byMobile(mobile);
            if (owner != null && owner != req.user) {
                throw new Api.ApiError(BAD, "该手机号已被绑定");
            }
            req.state.smsCodes.remove(mobile);
            req.user.mobile = mobile;
            return true;
        });
        s.on("user_certify/alipay_init", req -> {
            req.need("bizCode");
            if (req.user.verifyIdcard == 0) {
                throw new Api.ApiError(BAD, "请先完成实名认证");
            }
            req.user.certifyId = req.state.hex(16);
            return map("certifyId", req.user.certifyId,
                    "certifyUrl", req.state.base + "page/certify?certifyId=" + req.user.certifyId);
        });
        s.on("user_certify/alipay_notify", req -> {
            String certifyId = req.need("certifyId");
            if (!certifyId.equals(req.user.certifyId)) {
                throw new Api.ApiError(BAD, "认证记录不存在");
            }
            return req.user.userCertify == 1;
        });
    }

    private static String mobile(Api.Req req) throws Api.ApiError {
        String mobile = req.need("mobile");
        if (!mobile.matches("1[3-9]\\d{9}")) {
            throw new Api.ApiError(BAD, "手机号格式有误");
        }
        return mobile;
    }
}
