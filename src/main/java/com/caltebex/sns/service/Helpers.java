package com.caltebex.sns.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.caltebex.sns.R;
import com.caltebex.sns.ui.MainActivity;

import me.goldze.mvvmhabit.utils.KLog;

/**
 * 后台保活：作业启动常驻通知服务；常驻服务以前台通知运行
 */
public class Helpers {
    private static final String TAG = "SNS--Helpers";
    static final int NOTIFICATION_ID = 1001;

    /** 作业到点：启动常驻通知服务后结束本次作业 */
    public static void doHardWork(JobService service, JobParameters params) {
        KLog.i(TAG, "doHardWork");
        Intent intent = new Intent(service, MyNotificationService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            service.startForegroundService(intent);
        } else {
            service.startService(intent);
        }
        service.jobFinished(params, false);
    }

    /** 以“正在运行”通知把服务置为前台服务 */
    static void startForeground(Service service) {
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("default", "默认通知", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(service, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(service, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(service, "default")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(service.getString(R.string.app_name))
                .setContentText(service.getString(R.string.app_name) + "正在运行...")
                .setAutoCancel(false)
                .setOngoing(true)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .build();
        service.startForeground(NOTIFICATION_ID, notification);
    }
}
