package com.caltebex.sns.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtils {
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";

    /** "yyyy-MM-dd HH:mm:ss"、"yyyy-MM-dd" 或毫秒数；无法解析时为 null */
    public static Date parse(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        String s = text.trim();
        if (s.matches("\\d{10,}")) {
            return new Date(Long.parseLong(s));
        }
        for (String pattern : new String[]{FULL, "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(s);
            } catch (ParseException e) {
                // 下一种格式
            }
        }
        return null;
    }

    /** 按 "yyyy-MM-dd HH:mm:ss" 格式化 */
    public static String getDate(Date date) {
        return new SimpleDateFormat(FULL, Locale.CHINA).format(date);
    }

    /** 刚刚 / n分钟前 / n小时前 / 昨天 HH:mm / MM-dd / yyyy-MM-dd */
    public static String getAutoTimeNew(Date date) {
        if (date == null) {
            return "";
        }
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < 60_000L) {
            return "刚刚";
        }
        if (diff < 3_600_000L) {
            return diff / 60_000L + "分钟前";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        if (diff < 86_400_000L && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return diff / 3_600_000L + "小时前";
        }
        now.add(Calendar.DAY_OF_YEAR, -1);
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        boolean thisYear = Calendar.getInstance().get(Calendar.YEAR) == then.get(Calendar.YEAR);
        return new SimpleDateFormat(thisYear ? "MM-dd" : "yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
