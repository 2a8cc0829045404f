/*
 * Turns incoming-call events from the Rong call library into either a launch of the call screen or
 * a broadcast inside this package, depending on whether the app is in the foreground and on the
 * Android version. Both onReceivedCall and onCheckPermission go through startVoIPActivity, which
 * drops a repeat of the last seen call id and then picks a route. createVoIPIntent builds the
 * launch intent, while onSendBroadcast wraps the session in a PushNotificationMessage built by
 * transformToPushMessage. The only mutable state is lastCallId, which both callbacks share.
 */
package com.caltebex.sns.im;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.caltebex.sns.utils.MIUIUtils;

import io.rong.callkit.RongCallAction;
import io.rong.calllib.IRongReceivedCallListener;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushNotificationMessage;

import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;

//<< 来电监听
public class SnsReceivedCallListener implements IRongReceivedCallListener {
    public static String TAG = "SNS---SnsReceivedCallListener";

    /**
     * Used for every launch, broadcast and foreground check; isAppOnForeground returns false if it
     * is null.
     */
    Context context;

    public SnsReceivedCallListener(Context context) {
        this.context = context;
    }

    //收到来电
    @Override
    public void onReceivedCall(RongCallSession callSession) {
        KLog.i(TAG, "---onReceivedCall:" + callSession.getMediaType().toString());
        startVoIPActivity(context, callSession, false);
    }

    //sdk进行权限检查
    @Override
    public void onCheckPermission(RongCallSession callSession) {
        KLog.i(TAG, "---onCheckPermission:" + callSession.toString());
        startVoIPActivity(context, callSession, true);
    }

    /**
     * Call id of the last session routed. Only the most recent id is remembered, so ids A, A, B
     * start A and B, while A, B, A starts all three.
     */
    String lastCallId = null;

    /**
     * Because both callbacks share lastCallId, an onCheckPermission that arrives after
     * onReceivedCall for the same call id returns here without launching anything, so
     * checkPermissions=true is not sent for that call.
     */
    private void startVoIPActivity(Context context, RongCallSession callSession, boolean startForCheckPermissions) {
        if (lastCallId != null && lastCallId.equals(callSession.getCallId())) {
            return;
        }
        lastCallId = callSession.getCallId();
        boolean isAppOnForeground = isAppOnForeground(context);
        KLog.i(TAG, "---startVoIPActivity，sdk=" + Build.VERSION.SDK_INT + ",isAppOnForeground=" + isAppOnForeground
                + ",isMiuiV10orV11=" + MIUIUtils.isMiuiV9orV10orV11()
                + ",isAllowedBackgroundStart=" + MIUIUtils.isAllowedBackgroundStart(context));
        // In the foreground the activity starts directly. In the background, below Android 10 (Q)
        // it also starts directly unless the MIUIUtils version check is true and
        // isAllowedBackgroundStart is false. From Q on, where the platform limits activity starts
        // from the background, the broadcast path is always taken.
        if (isAppOnForeground) {
            context.startActivity(createVoIPIntent(context, callSession, startForCheckPermissions));
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                if (MIUIUtils.isMiuiV9orV10orV11() && !MIUIUtils.isAllowedBackgroundStart(context)) {
                    onSendBroadcast(context, callSession, startForCheckPermissions);
                } else {
                    context.startActivity(createVoIPIntent(context, callSession, startForCheckPermissions));
                }
            } else {
                onSendBroadcast(context, callSession, startForCheckPermissions);
            }
        }
    }

    /**
     * setPackage limits delivery to this app, so only a receiver here registered for this action
     * gets the session, the checkPermissions flag and the push-style message built below.
     */
    private void onSendBroadcast(Context context, RongCallSession callSession, boolean startForCheckPermissions) {
        KLog.i(TAG, "---onSendBroadcast ======");
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.putExtra("message", transformToPushMessage(context, callSession));
        intent.putExtra("callsession", callSession);
        intent.putExtra("checkPermissions", startForCheckPermissions);
        intent.setAction("action.push.CallInviteMessage");
        context.sendBroadcast(intent);
    }

    /**
     * Calls in DISCUSSION, GROUP or NONE conversations get the MULTI actions and every other type
     * gets the SINGLE actions; for example, a PRIVATE video call yields SINGLEVIDEO and a GROUP
     * audio call yields MULTIAUDIO. Both branches put the same three extras, so the receiving
     * activity reads callSession, callAction and checkPermissions either way.
     */
    private Intent createVoIPIntent(Context context, RongCallSession callSession, boolean startForCheckPermissions) {
        Intent intent;
        if (!callSession.getConversationType().equals(Conversation.ConversationType.DISCUSSION) && !callSession.getConversationType().equals(Conversation.ConversationType.GROUP) && !callSession.getConversationType().equals(Conversation.ConversationType.NONE)) {
            String CALL_ACTION = callSession.getMediaType().equals(RongCallCommon.CallMediaType.VIDEO) ? "io.rong.intent.action.voip.SINGLEVIDEO" : "io.rong.intent.action.voip.SINGLEAUDIO";
            intent = new Intent(CALL_ACTION);
            intent.putExtra("callSession", callSession);
            intent.putExtra("callAction", RongCallAction.ACTION_INCOMING_CALL.getName());
            if (startForCheckPermissions) {
                intent.putExtra("checkPermissions", true);
            } else {
                intent.putExtra("checkPermissions", false);
            }

            // NEW_TASK is required when startActivity is called from a context that is not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(context.getPackageName());
        } else {
            String CALL_ACTION = callSession.getMediaType().equals(RongCallCommon.CallMediaType.VIDEO) ? "io.rong.intent.action.voip.MULTIVIDEO" : "io.rong.intent.action.voip.MULTIAUDIO";
            intent = new Intent(CALL_ACTION);
            intent.putExtra("callSession", callSession);
            intent.putExtra("callAction", RongCallAction.ACTION_INCOMING_CALL.getName());
            if (startForCheckPermissions) {
                intent.putExtra("checkPermissions", true);
            } else {
                intent.putExtra("checkPermissions", false);
            }

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(context.getPackageName());
        }

        return intent;
    }

    /**
     * Builds a local notification payload so the broadcast receiver can present the call like a
     * push message. The title is the app label, the conversation type is mapped by its integer
     * value, sender and target names are left empty, and the recipient is the currently logged-in
     * user.
     */
    private PushNotificationMessage transformToPushMessage(Context context, RongCallSession session) {
        PushNotificationMessage pushNotificationMessage = new PushNotificationMessage();
        pushNotificationMessage.setPushTitle((String) context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
        pushNotificationMessage.setConversationType(RongPushClient.ConversationType.setValue(session.getConversationType().getValue()));
        pushNotificationMessage.setTargetId(session.getTargetId());
        pushNotificationMessage.setTargetUserName("");
        pushNotificationMessage.setSenderId(session.getCallerUserId());
        pushNotificationMessage.setSenderName("");
        pushNotificationMessage.setObjectName("RC:VCInvite");
        pushNotificationMessage.setPushFlag("false");
        pushNotificationMessage.setToId(RongIMClient.getInstance().getCurrentUserId());
        pushNotificationMessage.setSourceType(PushNotificationMessage.PushSourceType.LOCAL_MESSAGE);
        return pushNotificationMessage;
    }

    /**
     * True only if a running process whose name equals the package name has foreground importance.
     * Other processes of the app, or a null process list, give false.
     */
    private boolean isAppOnForeground(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (TextUtils.equals(packageName, appProcess.processName) && ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND == appProcess.importance) {
                return true;
            }
        }
        return false;
    }
}
