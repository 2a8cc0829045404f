/*
 * Handles the result of the unsent-user list request for a RecordVoiceDialog and runs a one-key
 * greeting. It records each returned user's two identifiers and a count in the dialog. A
 * background thread then sends the dialog's selected voice clip to each user as a private
 * HQVoiceMessage, one per second. Each send callback updates success or failure tallies in shared
 * dialog fields and refreshes the title on the UI thread; once the tallies add up to the count, it
 * reports both id strings to the server and closes the dialog. A null or empty list, or a failed
 * request, closes the dialog immediately.
 */
package com.caltebex.sns.ui.task.View.dialog;

import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.UserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.luck.picture.lib.thread.PictureThreadUtils;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.HQVoiceMessage;

import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

// Sends the selected greeting voice message to every user returned by the unsent-user list request
class RecordVoiceDialogSendCallBack implements HttpCallBack<List<UserInfo>> {
    /**
     * The dialog whose views, selected content, id lists and counters this callback reads and
     * changes; all progress state is kept there, not here.
     */
    final RecordVoiceDialog dialog;

    RecordVoiceDialogSendCallBack(final RecordVoiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(List<UserInfo> data) {
        KLog.i("SNS--RecordVoiceDialog","unSendMesgUserList --> data:" + new Gson().toJson(data));
        if (data != null && data.size() > 0) {
            dialog.ll_loading.setVisibility(View.GONE);

            int len = data.size();
            for(int i = 0 ; i < len ; i++){
                // intOnlineNum is the total the send callbacks compare against to detect
                // completion, so it counts one per queued send.
                dialog.intOnlineNum++;
                // userIDList and uidList are filled at the same index so the send loop can pair
                // each conversation target id with the numeric id used for reporting.
                dialog.userIDList.add(data.get(i).getUserId());
                dialog.uidList.add(data.get(i).getId());
            }

            if (dialog.userIDList.size() <= 0) {
                ToastUtils.showLong("暂无用户在线，请稍后重试");
                return;
            }

            // Disabling the submit button stops a second tap from starting another send loop while
            // this one runs.
            dialog.tvSubmit.setText("发送中");
            dialog.tvSubmit.setEnabled(false);

            // These values are read once before the thread starts, so every message carries the
            // same clip, duration and md5.
            final Uri uri = Uri.parse(dialog.selectContent.getVoiceUrl());
            final int recordDuration = dialog.selectContent.getRecordDuration();
            final String md5 = dialog.selectContent.getMd5();
            final Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
            // Sends run off the UI thread because the loop sleeps between messages; view updates
            // are posted back through PictureThreadUtils.runOnUiThread.
            new Thread(() -> {
                for (int i1 = 0; i1 < dialog.userIDList.size(); i1++) {
                    final String userID = dialog.userIDList.get(i1);
                    final int uid = dialog.uidList.get(i1);

                    KLog.i("SNS--RecordVoiceDialog","一键打招呼uid:" + uid);
                    SnsRepository.getInstance().postLog("一键打招呼ID:" + userID + ",i:" + i1);

                    HQVoiceMessage messageContent = HQVoiceMessage.obtain(uri,recordDuration);
                    messageContent.setFileUrl(uri);
                    messageContent.setMediaUrl(uri);
                    Log.d("SNS--RecordVoiceDialog", "---》messageContent - > FileUrl:" + messageContent.getFileUrl() + ",MediaUrl:" + messageContent.getMediaUrl());

                    // The extra JSON marks the message as a one-key greeting and attaches the
                    // clip's md5 under "Sign".
                    JsonObject extraContent = new JsonObject();
                    extraContent.addProperty("action", "oneKey");
                    extraContent.addProperty("Sign",md5);

                    messageContent.setExtra(extraContent.toString());
                    final io.rong.imlib.model.Message msg = io.rong.imlib.model.Message.obtain(userID, conversationType, messageContent);

                    RongIMClient.getInstance().sendMediaMessage(msg, null, null, new IRongCallback.ISendMediaMessageCallback() {
                        @Override
                        public void onAttached(io.rong.imlib.model.Message message) {
                        }

                        @Override
                        public void onSuccess(final io.rong.imlib.model.Message message) {
                            // The counters and id strings are updated on the callback thread
                            // before the UI runnable reads them.
                            dialog.intSuccess++;
                            // Ids build up as a comma-terminated string; successes for uid 7 and
                            // then uid 9 give "7,9,".
                            dialog.successUserId += uid + ",";

                            PictureThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.tvTitle.setText("消息发送成功:" + dialog.intSuccess + ",失败:" + dialog.intError);

                                    // Completion is detected by whichever callback brings the
                                    // tallies up to the count. With 3 users, 2 successes and 1
                                    // failure, the third callback sees 2 + 1 == 3 and sends the
                                    // report.
                                    if(dialog.intSuccess + dialog.intError == dialog.intOnlineNum){

                                        // The report result is only logged, and the dialog is
                                        // dismissed without waiting for it.
                                        Call call = SnsRepository.getInstance().getUserListService().batChatReport(dialog.successUserId,dialog.failUserId);
                                        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
                                            @Override
                                            public void onSuccess(Boolean data) {
                                                KLog.i("SNS--RecordVoiceDialog","一键打招呼成功:" + dialog.successUserId + "一键打招呼失败：" + dialog.failUserId );
                                            }
                                        });

                                        ToastUtils.showLong("发送完成");
                                        dialog.dismiss();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(final io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                            Log.d("SNS--RecordVoiceDialog", "onError: errorCode：" + errorCode.getMessage() + "，message:" + message.toString());

                            // This mirrors the success path; both branches must update a tally for
                            // the completion check to reach the count.
                            dialog.intError++;
                            dialog.failUserId += uid + ",";


                            PictureThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.tvTitle.setText("消息发送成功:" + dialog.intSuccess + ",失败:" + dialog.intError);

                                    if(dialog.intSuccess + dialog.intError == dialog.intOnlineNum){

                                        Call call = SnsRepository.getInstance().getUserListService().batChatReport(dialog.successUserId,dialog.failUserId);
                                        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
                                            @Override
                                            public void onSuccess(Boolean data) {
                                                KLog.i("SNS--RecordVoiceDialog","一键打招呼成功:" + dialog.successUserId + "一键打招呼失败：" + dialog.failUserId );
                                            }
                                        });

                                        ToastUtils.showLong("发送完成");
                                        dialog.dismiss();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onProgress(io.rong.imlib.model.Message message, int i) {
                        }

                        @Override
                        public void onCanceled(io.rong.imlib.model.Message message) {
                        }
                    });

                    // A one-second pause spaces out the sends, so 10 users take about 10 seconds
                    // to queue. An interruption is only printed, and the loop continues.
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            ToastUtils.showShort("暂未可打招呼用户");
            dialog.dismiss();
        }

        // This runs on the calling thread right after the send thread starts, and also after the
        // empty-list branch has dismissed the dialog; later send callbacks overwrite this title.
        dialog.tvTitle.setText("同时向最新进入的" + dialog.intOnlineNum + "个用户打招呼\n请录制或选择打招呼语音");
    }

    @Override
    public void onError(int errCode, String message) {
        ToastUtils.showLong(message);
        KLog.i("SNS--RecordVoiceDialog",message);
        dialog.dismiss();
    }
}
