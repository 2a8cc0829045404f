package com.caltebex.sns.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import me.goldze.mvvmhabit.utils.KLog;

/**
 * 常驻通知服务：由 NotificationWorker / MyNotificationJobService 以前台服务启动
 */
public class MyNotificationService extends Service {
    private final String TAG = "SNS--MyNotificationService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        KLog.i(TAG, "onStartCommand");
        Helpers.startForeground(this);
        return START_STICKY;
    }
}
