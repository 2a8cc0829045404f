package com.caltebex.sns.brocast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.caltebex.sns.app.SnsApplication;
import com.caltebex.sns.service.AutoChatService;

//启动后台AutoChatService，应用在后台时以前台服务方式启动
public class AutoChatReceiver extends BroadcastReceiver {

    private final String TAG="--AutoChatReceiver";
    private int sendNumber;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (SnsApplication.isOnForground()) {
                context.startService(new Intent(context, AutoChatService.class));
            } else {
                context.startForegroundService(new Intent(context, AutoChatService.class));
            }
        } else {
            context.startService(new Intent(context, AutoChatService.class));
        }
    }
}
