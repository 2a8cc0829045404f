/*
 * Handles three push callbacks: pass-through messages, the registration id, and notification
 * clicks. Each callback passes its arguments to the base receiver first and then logs the payload.
 * The class keeps no state and takes no further action.
 */
package com.caltebex.sns.push.vivo;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import me.goldze.mvvmhabit.utils.KLog;

/**
 * VivoSDK提供了
 * {@link com.vivo.push.sdk.OpenClientPushMessageReceiver#onReceiveRegId(Context, String)}    请求RegId
 * {@link com.vivo.push.sdk.OpenClientPushMessageReceiver#onTransmissionMessage(Context, UnvarnishedMessage)}  透传消息接口
 * {@link com.vivo.push.sdk.OpenClientPushMessageReceiver#onNotificationMessageClicked(Context, UPSNotificationMessage)} 通知消息 消息点击事件
 */
public class VivoMessageService extends OpenClientPushMessageReceiver {
    private static String TAG = "SNS--VivoMessageService";

    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage unvarnishedMessage) {
        super.onTransmissionMessage(context, unvarnishedMessage);
        // No separator follows the label, so the message text runs straight on after it.
        KLog.i(TAG, "onTransmissionMessage" + unvarnishedMessage.getMessage());
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        super.onReceiveRegId(context, regId);
        // The registration id is only logged here. Nothing in this class stores it or passes it
        // on.
        KLog.i(TAG, "onReceiveRegId:" + regId);
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {
        super.onNotificationMessageClicked(context, upsNotificationMessage);
        KLog.i(TAG, "onNotificationMessageClicked:" + upsNotificationMessage.getContent());
    }
}
