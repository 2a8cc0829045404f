/*
 * A WorkManager worker that starts MyNotificationService as a foreground service. It reports
 * success as soon as it has asked for the start. It keeps the context from construction and uses
 * it for that call. startNotification fetches the notification manager, creates the "default"
 * channel on API 26 and above, and builds an ongoing notification that opens MainActivity over its
 * parent stack. The notification is stored in a field.
 */
package com.caltebex.sns.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.caltebex.sns.R;
import com.caltebex.sns.ui.MainActivity;

import me.goldze.mvvmhabit.utils.KLog;

public class NotificationWorker extends Worker {
    private final String TAG = "SNS--NotificationWorker";
    private Notification notification;
    private NotificationManager manager;
    private Context context;

    public NotificationWorker(
            @NonNull Context context,
            @NonNull WorkerParameters params) {
        super(context, params);
        this.context = context;
    }

    @NonNull
    @Override
    public Result doWork() {
        Intent intent = new Intent(getApplicationContext(), MyNotificationService.class);
        KLog.i(TAG, "后台启动");
        // startForegroundService exists only from API 26. The started service must call
        // startForeground within the system's time limit, or the system stops it.
        context.startForegroundService(intent);
        // Success is returned once the start request is made. Anything that goes wrong in the
        // service itself does not reach WorkManager.
        return Result.success();
    }

    private void startNotification() {
        // Fetching the manager here lets this method run without prior setup.
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //创建 通知渠道
            NotificationChannel notificationChannel = new NotificationChannel("default", "默认通知", NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(notificationChannel);
        }
        Intent intent = new Intent(context, MainActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(intent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and refreshes its
        // extras on each call.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        // Ongoing and not auto-cancelled, so it stays shown after a tap. It is built into the
        // field but not posted here.
        notification = new NotificationCompat.Builder(context, "default")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.app_name) + "正在运行...")
                .setAutoCancel(false)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setWhen(System.currentTimeMillis())
                .setOngoing(true)
                .setChannelId("default")
                .setContentIntent(pendingIntent)
                .build();
    }
}
