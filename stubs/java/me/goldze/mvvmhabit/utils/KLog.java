// Stand-in for me.goldze.mvvmhabit.utils.KLog (MVVMHabit, not served): logging over android.util.Log.
package me.goldze.mvvmhabit.utils;

import android.util.Log;

public final class KLog {
    private static final String DEFAULT_TAG = "KLog";

    private KLog() {
    }

    public static void d(String tag, Object... objects) {
        Log.d(tag, join(objects));
    }

    public static void i(Object msg) {
        Log.i(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void i(String tag, Object... objects) {
        Log.i(tag, join(objects));
    }

    public static void w(String tag, Object... objects) {
        Log.w(tag, join(objects));
    }

    public static void e(Object msg) {
        if (msg instanceof Throwable) {
            Log.e(DEFAULT_TAG, "", (Throwable) msg);
        } else {
            Log.e(DEFAULT_TAG, String.valueOf(msg));
        }
    }

    public static void e(String tag, Object... objects) {
        Log.e(tag, join(objects));
    }

    private static String join(Object... objects) {
        if (objects == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (Object o : objects) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(o);
        }
        return sb.toString();
    }
}
