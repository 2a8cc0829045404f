/*
 * A plain class that extends nothing. It logs on construction and from onBind, which returns null,
 * so it provides no binder.
 */
package com.caltebex.sns.service;

import android.content.Intent;
import android.os.IBinder;

import me.goldze.mvvmhabit.utils.KLog;

public class JPushService {
    private static String TAG = "JPushService";

    public JPushService() {
        KLog.i(TAG, "JPushService..");
    }

    public IBinder onBind(Intent intent) {
        KLog.i(TAG, "onBind..");
        return null;
    }
}
