// Part of the backend stand-in for the app's own server: the ID-card area (the ID-card step of certification).
package com.caltebex.sns.server;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;

import static com.caltebex.sns.server.Api.BAD;
import static com.caltebex.sns.server.Api.map;

/**
 * The ID-card step of the real-name certification. user/verifyIdcard checks the name and the
 * 18-digit number (check digit, birth date, 18 or older, not used by another account) and marks
 * the user verified. The photos (verifyIdcard3, userAuthInfo/reportInfo) must be uploaded files;
 * they are kept for manual review (user/isUpload). There is no OCR service here: verifyIdcard2
 * answers, for two stored photos, the name and number the user gave to user/verifyIdcard.
 */
final class IdCardArea {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK = "10X98765432";

    private IdCardArea() {
    }

    static void register(SnsServer s) {
        s.on("user/verifyIdcard", req -> {
            String name = realName(req.need("realName"));
            String card = card(req.need("idCardNum"));
            for (User u : req.state.users) {
                if (u != req.user && card.equals(u.idCardNum) && u.verifyIdcard == 1) {
                    throw new Api.ApiError(BAD, "该身份证已被其他账号认证");
                }
            }
            req.user.realName = name;
            req.user.idCardNum = card;
            req.user.verifyIdcard = 1;
            return req.state.info(req.user);
        });
        s.on("user/verifyIdcardInfo", req -> map("realName", req.user.realName, "verifyldcard", req.user.verifyIdcard));
        s.on("user/verifyIdcard2", req -> {
            photos(req, req.need("positiveUrl"), req.need("negativeUrl"));
            if (req.user.realName == null || req.user.idCardNum == null) {
                throw new Api.ApiError(BAD, "身份证识别失败，请确认照片清晰完整后重试");
            }
            return map("name", req.user.realName, "card", req.user.idCardNum);
        });
        s.on("user/verifyIdcard3", req -> {
            Money.IdCard c = photos(req, req.need("positiveUrl"), req.need("negativeUrl"));
            Money.data(req.state).idCards.put(req.user.id, c);
            return true;
        });
        s.on("userAuthInfo/reportInfo", req -> {
            String name = realName(req.need("name"));
            String card = card(req.need("card"));
            Money.IdCard c = photos(req, req.need("positiveUrl"), req.need("negativeUrl"));
            c.name = name;
            c.card = card;
            Money.data(req.state).idCards.put(req.user.id, c);
            return true;
        });
        s.on("user/isUpload", req -> Money.data(req.state).idCards.containsKey(req.user.id));
    }

    private static String realName(String name) throws Api.ApiError {
        if (!name.matches("[\\u4e00-\\u9fa5·]{2,20}")) {
            throw new Api.ApiError(BAD, "请输入正确的姓名");
        }
        return name;
    }

    /** A valid 18-digit ID card number of an adult, upper-case X. */
    static String card(String card) throws Api.ApiError {
        String c = card.toUpperCase();
        if (!c.matches("\\d{17}[\\dX]")) {
            throw new Api.ApiError(BAD, "请输入正确的身份证号");
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (c.charAt(i) - '0') * WEIGHTS[i];
        }
        if (CHECK.charAt(sum % 11) != c.charAt(17)) {
            throw new Api.ApiError(BAD, "请输入正确的身份证号");
        }
        LocalDate birth;
        try {
            birth = LocalDate.parse(c.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            throw new Api.ApiError(BAD, "请输入正确的身份证号");
        }
        if (Period.between(birth, LocalDate.now()).getYears() < 18) {
            throw new Api.ApiError(BAD, "未满18周岁不能认证");
        }
        return c;
    }

    /** Both photos must be files uploaded to the stand-in (keys or its URLs). */
    private static Money.IdCard photos(Api.Req req, String positive, String negative) throws Api.ApiError {
        for (String p : new String[]{positive, negative}) {
            String key = p.startsWith(req.state.base + "files/") ? p.substring((req.state.base + "files/").length()) : p;
            if (!req.state.files.containsKey(key)) {
                throw new Api.ApiError(BAD, "身份证照片未上传，请重新上传");
            }
        }
        Money.IdCard c = new Money.IdCard();
        c.positiveUrl = req.state.fileUrl(positive);
        c.negativeUrl = req.state.fileUrl(negative);
        c.ctime = System.currentTimeMillis();
        return c;
    }
}
