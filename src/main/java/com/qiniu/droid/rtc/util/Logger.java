/*
 * Passes log calls to WebRTC's Logging under one fixed tag. Each message is prefixed with the
 * file, method and line of the code that logged it.
 */
package com.qiniu.droid.rtc.util;

import org.webrtc.Logging;

public final class Logger {

    private static final String TAG = "QRTCDroid";

    public static void info(String message) {
        Logging.i(TAG, getCallerInfo() + " " + message);
    }

    public static void debug(String message) {
        Logging.d(TAG, getCallerInfo() + " " + message);
    }

    public static void warn(String message) {
        Logging.w(TAG, getCallerInfo() + " " + message);
    }

    public static void warning(String message) {
        Logging.w(TAG, getCallerInfo() + " " + message);
    }

    public static void d(String message) {
        Logging.d(TAG, getCallerInfo() + " " + message);
    }

    public static void i(String message) {
        Logging.i(TAG, getCallerInfo() + " " + message);
    }

    public static void error(String message) {
        Logging.e(TAG, getCallerInfo() + " " + message);
    }

    private static String getCallerInfo() {
        StackTraceElement[] trace = Thread.currentThread()
                .getStackTrace();
        // Index 4 skips the stack-walking frames, getCallerInfo itself and the level method, so
        // getCallerInfo must be called directly from those methods. A shorter trace gets the
        // literal "PREFIX".
        return trace.length > 4
                ? "[" + trace[4].getFileName() + " " + trace[4].getMethodName() + ":" + trace[4].getLineNumber() + "]"
                : "PREFIX";
    }
}
