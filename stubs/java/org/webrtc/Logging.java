// Stand-in for org.webrtc (the WebRTC fork inside the Qiniu RTC engine, vendor SDK, not served): logging; messages go to the injected Loggable at or above its
// severity, otherwise to android.util.Log.
package org.webrtc;

import android.util.Log;

public class Logging {
    public enum Severity {
        LS_VERBOSE,
        LS_INFO,
        LS_WARNING,
        LS_ERROR,
        LS_NONE
    }

    private static volatile Loggable loggable;
    private static volatile Severity loggableSeverity = Severity.LS_NONE;

    static void injectLoggable(Loggable injectedLoggable, Severity severity) {
        loggable = injectedLoggable;
        loggableSeverity = severity == null ? Severity.LS_NONE : severity;
    }

    private static void log(Severity severity, String tag, String message) {
        Loggable sink = loggable;
        if (sink != null) {
            if (severity.ordinal() >= loggableSeverity.ordinal() && loggableSeverity != Severity.LS_NONE) {
                sink.onLogMessage(message, severity, tag);
            }
            return;
        }
        switch (severity) {
            case LS_VERBOSE:
                Log.v(tag, message);
                break;
            case LS_INFO:
                Log.i(tag, message);
                break;
            case LS_WARNING:
                Log.w(tag, message);
                break;
            default:
                Log.e(tag, message);
                break;
        }
    }

    public static void d(String tag, String message) {
        log(Severity.LS_VERBOSE, tag, message);
    }

    public static void i(String tag, String message) {
        log(Severity.LS_INFO, tag, message);
    }

    public static void w(String tag, String message) {
        log(Severity.LS_WARNING, tag, message);
    }

    public static void e(String tag, String message) {
        log(Severity.LS_ERROR, tag, message);
    }
}
