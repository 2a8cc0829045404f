// Stand-in for com.qiyukf.unicorn.api.Unicorn (Qiyu customer service SDK, not served): there is no customer service
// here; opening the service screen only logs and no message ever arrives, so unread-count listeners are never called.
package com.qiyukf.unicorn.api;

import android.content.Context;

import me.goldze.mvvmhabit.utils.KLog;

public final class Unicorn {
    private static final String TAG = "Unicorn";

    private Unicorn() {
    }

    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        KLog.i(TAG, "customer service not available: " + title + (source != null ? " / " + source.sourceTitle : ""));
    }

    public static void logout() {
    }
}
