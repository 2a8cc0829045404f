/*
 * Combines a seed with a value's hash by multiplying by 37. Arrays are walked element by element,
 * so their contents count rather than their identity.
 */
package com.qiniu.droid.rtc.util;

import java.lang.reflect.Array;

public final class HashUtils {
    public static int hash(int seed, Object value) {
        int result;
        if (value == null) {
            result = seed * 37 + 0;
        } else if (!value.getClass().isArray()) {
            result = seed * 37 + value.hashCode();
        } else {
            // Example: hash(1, new int[]{2, 3}) gives 1*37+2 = 39, then 39*37+3 = 1446. A null
            // element adds 0, an empty array returns the seed unchanged, and int overflow wraps
            // around.
            int length = Array.getLength(value);
            result = seed;
            for (int i = 0; i < length; i++) {
                Object element = Array.get(value, i);
                // recursive call
                result = hash(result, element);
            }
        }
        return result;
    }
}
