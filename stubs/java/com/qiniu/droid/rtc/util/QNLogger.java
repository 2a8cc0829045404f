// Stand-in for com.qiniu.droid.rtc.util (Qiniu RTC engine internals, vendor SDK, not served): the API-level logger.
package com.qiniu.droid.rtc.util;

import org.webrtc.Logging;

public final class QNLogger {
    private static final String TAG = "QNRTC";

    public static void info(String message) {
        Logging.i(TAG, message);
    }

    public static void warn(String message) {
        Logging.w(TAG, message);
    }

    public static void error(String message) {
        Logging.e(TAG, message);
    }
}
