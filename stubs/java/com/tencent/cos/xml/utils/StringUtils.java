// Stand-in for com.tencent.cos.xml.utils.StringUtils (Tencent COS SDK, not served): string checks.
package com.tencent.cos.xml.utils;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
