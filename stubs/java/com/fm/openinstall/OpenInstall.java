// Stand-in for com.fm.openinstall.OpenInstall (OpenInstall attribution SDK, not served): no attribution service here,
// so installs and wake-ups report empty channel and data, and reported events are only logged.
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

import me.goldze.mvvmhabit.utils.KLog;

public final class OpenInstall {
    private static final String TAG = "OpenInstall";

    private OpenInstall() {
    }

    public static void init(Context context) {
    }

    public static void getInstall(AppInstallAdapter adapter) {
        adapter.onInstall(new AppData("", ""));
    }

    /** Returns whether the intent opened the app through a link; only such intents report a wake-up. */
    public static boolean getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
        if (intent == null || intent.getData() == null) {
            return false;
        }
        adapter.onWakeUp(new AppData("", ""));
        return true;
    }

    public static void reportRegister() {
        KLog.i(TAG, "reportRegister");
    }

    public static void reportEffectPoint(String pointId, long pointValue) {
        KLog.i(TAG, "reportEffectPoint " + pointId + "=" + pointValue);
    }
}
