// Stand-in for com.bytedance.applog.AppLog (ByteDance analytics, not served): records nothing.
package com.bytedance.applog;

import org.json.JSONObject;

public final class AppLog {
    private AppLog() {
    }

    public static void profileSet(JSONObject profile) {
    }
}
