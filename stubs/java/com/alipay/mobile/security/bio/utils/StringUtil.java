// Stand-in for com.alipay.mobile.security.bio.utils.StringUtil (Alipay bio SDK, not served): string checks.
package com.alipay.mobile.security.bio.utils;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isNullorEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
