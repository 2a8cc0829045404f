/*
 * Ends an outgoing call from a Timer. On run it moves to the activity's UI thread and signals the
 * hang-up. Half a second later it shows a busy notice, stops the call timer, leaves the RTC client
 * and closes the activity.
 */
package com.caltebex.sns.ui.SnsCallKitQn;

import io.rong.imlib.model.Message;

import java.util.TimerTask;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

class HangUpTimerTask extends TimerTask {

    final SendMessageCallback callback;
    final Message message;

    HangUpTimerTask(final SendMessageCallback callback, final Message message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
            callback.activity.runOnUiThread(() -> {
                KLog.i(CallActivity.TAG, "sendMessage -> onSuccess -> ObjectName:" + message.getObjectName());
                callback.activity.notifyHangUp();
                // The 500 ms delay separates notifyHangUp from leaving the room and finishing the
                // activity.
                callback.activity.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort("对方可能在忙，晚点再播试试吧");
                        callback.activity.cancelTime();
                        callback.activity.mClient.leave();
                        callback.activity.finish();
                    }
                },500);
            });
    }
}
