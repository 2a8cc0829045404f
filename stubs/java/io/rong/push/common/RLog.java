// Stand-in for RongCloud Push (vendor SDK, not served): the push module's log, over android.util.Log.
package io.rong.push.common;

import android.util.Log;

public class RLog {
    public static int i(String tag, String msg) {
        return Log.i(tag, String.valueOf(msg));
    }

    public static int e(String tag, String msg) {
        return Log.e(tag, String.valueOf(msg));
    }
}
