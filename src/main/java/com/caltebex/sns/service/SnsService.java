package com.caltebex.sns.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import me.goldze.mvvmhabit.utils.KLog;

/**
 * 前台常驻服务（调试页 btn_service1 启动、btn_service2 停止）
 */
public class SnsService extends Service {
    private final String TAG = "SNS--SnsService";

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

    @Override
    public void onDestroy() {
        super.onDestroy();
        KLog.i(TAG, "onDestroy");
        stopForeground(true);
    }
}
