/*
 * Receives push messages from the RongCloud push SDK. For private-conversation messages, when
 * overlay permission is granted, it looks up the sender's profile and shows MyNotification's
 * in-app card, returning true to mark the message as handled here. All other messages return
 * false. Taps on notifications not sent by an admin open MainActivity in a new task.
 */
package com.caltebex.sns.push;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.caltebex.sns.common.LogTag;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.UserInfoSimpleCallback;
import com.caltebex.sns.data.http.model.UserInfoSimple;
import com.caltebex.sns.ui.MainActivity;
import com.google.gson.Gson;

import io.rong.push.PushType;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import me.goldze.mvvmhabit.utils.KLog;

public class SnsNotificationReceiver  extends PushMessageReceiver {
    public String TAG=  "SNS---SnsNotificationReceiver";

    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, final PushNotificationMessage message) {
        KLog.i(TAG, "===message=="+new Gson().toJson(message));
        String objectName = message.getObjectName();
        RongPushClient.ConversationType type = message.getConversationType();
        // Only private conversations get the in-app card; group and other types are left to the
        // SDK.
        if (type.getValue() != RongPushClient.ConversationType.PRIVATE.getValue()) {
            return false;
        }
        // Without overlay permission the card cannot be drawn, so the message is left to the SDK.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !Settings.canDrawOverlays(context)) {
            return false;
        }

        /**
         * 主动获取用户
         */
        SnsRepository.getInstance().getUserInfoSimple(message.getSenderId(), new UserInfoSimpleCallback() {
            @Override
            public void onGotUserInfoSimple(UserInfoSimple userInfoSimple) {
                MyNotification.getInstance().show( userInfoSimple.getNickName(), userInfoSimple.getHeadImgUrl(), message.getPushContent(),message.getSenderId() );
            }
        });
        return true;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message) {
        KLog.i(TAG, "onNotificationMessageClicked="+message.toString());
        // Both branches return false; only the non-admin branch also opens the app.
        if (!message.getSourceType().equals(PushNotificationMessage.PushSourceType.FROM_ADMIN)) {
            String targetId = message.getTargetId();
            KLog.i(LogTag.COMMON, "targetId="+targetId+","+message.toString());
            try {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//从非Activity的上下文启动需要新任务栈
                    context.startActivity(intent);
            } catch (Exception e) {
                KLog.e(LogTag.COMMON, e);
            }
            return false;
        }
        return false;
    }

    @Override
    public void onThirdPartyPushState(PushType pushType, String action, long resultCode) {
        super.onThirdPartyPushState(pushType, action, resultCode);
    }
}
