// Stand-in for RongCloud Push (vendor SDK, not served): builds a plain notification.
package io.rong.push.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

public class RongNotificationInterface {
    private static final String CHANNEL_ID = "rc_notification_id";

    public enum SoundType {
        DEFAULT, SILENT, VOIP
    }

    public static Notification createNotification(Context context, String title, PendingIntent intent, String content,
                                                  SoundType soundType, boolean isQuiet) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            int importance = soundType == SoundType.SILENT || isQuiet ? NotificationManager.IMPORTANCE_LOW : NotificationManager.IMPORTANCE_HIGH;
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息通知", importance));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
            if (soundType != SoundType.SILENT && !isQuiet) {
                builder.setDefaults(Notification.DEFAULT_ALL);
            }
        }
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(intent)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        return builder.build();
    }
}
