/*
 * A JobScheduler service that hands each job and its parameters to Helpers.doHardWork. It reports
 * the job as still running after onStartJob returns. When the job is stopped it returns false, so
 * the system does not reschedule it. The public constants give callers a job id and an override
 * deadline value for scheduling. startNotification builds an ongoing notification on the "default"
 * channel, and tapping it opens MainActivity with its parent stack.
 */
package com.caltebex.sns.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.caltebex.sns.R;
import com.caltebex.sns.ui.MainActivity;

import me.goldze.mvvmhabit.utils.KLog;

public class MyNotificationJobService extends JobService {

    public static final int ELLISONS_JOB_ID = 0;
    public static final int ELLISONS_JOB_OVERDIDE_DEADLINE = 1000;
    private final String TAG = "SNS--MyNotificationJobService";
    private Notification notification;
    private NotificationManager manager;

    @Override
    public void onCreate() {
        super.onCreate();
        KLog.i(TAG, "EllisonsJobService onCreate()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KLog.i(TAG, "EllisonsJobService destroyed.");
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        KLog.i(TAG, "EllisonsJobService onStartJob()");
        Helpers.doHardWork(this, params);
        // Returning true tells the system that work continues after this method returns. The job
        // stays active until jobFinished is called for it or the system stops it.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        KLog.i(TAG, "EllisonsJobService stopped & wait to restart params:" + params);
        // Returning false asks the system not to reschedule the job after stopping it.
        return false;
    }

    private void startNotification() {
        // Notification channels exist only from API 26 (O). Older versions build the notification
        // without creating one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //创建 通知渠道
            NotificationChannel notificationChannel = new NotificationChannel("default", "默认通知", NotificationManager.IMPORTANCE_DEFAULT);
            // Uses the manager field, which must already be set when this runs.
            manager.createNotificationChannel(notificationChannel);
        }
        Intent intent = new Intent(this, MainActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(intent);
        // Request code 0 with FLAG_UPDATE_CURRENT means a later call updates the same pending
        // intent's extras instead of creating a new pending intent.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        // Ongoing and not auto-cancelled, so the user cannot swipe it away and tapping leaves it
        // in place. The result is only stored in the field, not posted.
        notification = new NotificationCompat.Builder(this, "default")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.app_name) + "正在运行...")
                .setAutoCancel(false)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setWhen(System.currentTimeMillis())
                .setOngoing(true)
                .setChannelId("default")
                .setContentIntent(pendingIntent)
                .build();
    }

}
