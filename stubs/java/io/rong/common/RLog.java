// Stand-in for RongCloud IMLib (vendor SDK, not served): the SDK's log, over android.util.Log.
package io.rong.common;

import android.util.Log;

public class RLog {
    public static int i(String tag, String msg) {
        return Log.i(tag, String.valueOf(msg));
    }

    public static int d(String tag, String msg) {
        return Log.d(tag, String.valueOf(msg));
    }

    public static int w(String tag, String msg) {
        return Log.w(tag, String.valueOf(msg));
    }

    public static int e(String tag, String msg) {
        return Log.e(tag, String.valueOf(msg));
    }

    public static int e(String tag, String msg, Throwable tr) {
        return Log.e(tag, String.valueOf(msg), tr);
    }
}
