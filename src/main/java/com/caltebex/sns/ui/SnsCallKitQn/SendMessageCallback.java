/*
 * Reacts to the result of sending the call message through RongIMClient, for the caller only. A
 * successful send registers the caller with the call service and arms a hang-up after one minute.
 * A failed send hangs up at once. Both cases store the task on the activity, and incoming calls
 * get nothing beyond logging.
 */
package com.caltebex.sns.ui.SnsCallKitQn;

import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.model.ApiBean;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.Timer;

import me.goldze.mvvmhabit.utils.KLog;

import retrofit2.Call;

class SendMessageCallback implements IRongCallback.ISendMediaMessageCallback {

    final CallActivity activity;
    final String roomName;
    final int mediaType;

    SendMessageCallback(final CallActivity activity, final String roomName, final int mediaType) {
        this.activity = activity;
        this.roomName = roomName;
        this.mediaType = mediaType;
    }

    @Override
    public void onAttached(final Message message) {
    }

    @Override
    public void onSuccess(Message message) {
        KLog.i(CallActivity.TAG, "sendMessage -> onSuccess -> ObjectName:" + message.getObjectName());

        if (!activity.isIncoming){
            // Reports the caller joining the room, tagged with the inviter role and the call's
            // media type.
            Call<ApiBean<Object>> call = SnsRepository.getInstance().getQnCallService().joinSuccess(roomName, "CALLInviter", mediaType);
            SnsRepository.getInstance().execute(call);
            activity.mTimerTask = new HangUpTimerTask(this, message);
            // 60 * 1000 ms is one minute, and each scheduling creates a new Timer with its own
            // thread.
            new Timer().schedule(activity.mTimerTask, 60 * 1000);
        }


    }

    @Override
    public void onProgress(final Message message, final int i) {

    }

    @Override
    public void onError(final Message message, final RongIMClient.ErrorCode e) {
        KLog.i(CallActivity.TAG, "sendMessage -> onError -> " + e);

        if (!activity.isIncoming){
            activity.mTimerTask = new HangUpTimerTask(this, message);
            // A delay of 0 runs the hang-up as soon as the timer thread picks it up.
            new Timer().schedule(activity.mTimerTask, 0);
        }
    }

    @Override
    public void onCanceled(final Message message) {
    }
}
