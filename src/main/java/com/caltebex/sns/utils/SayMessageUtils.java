/*
 * Fetches greeting material from the server, then on a background thread sends each target user a
 * randomly picked voice message followed by a randomly picked text message through the RongIM
 * client. sayMessage is the entry point: its HTTP callback fills the voiceContents and
 * textContents fields, and both send methods read those fields afterwards, so they rely on
 * sayMessage having loaded two non-empty lists first. When the IM client reports a voice message
 * as sent, pushSendSuccessUser reports that user id to the server and, unless the auto-hello
 * service is stopped, posts a progress event.
 */
package com.caltebex.sns.utils;

import android.content.Context;
import android.net.Uri;

import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.HelloMessageVo;
import com.caltebex.sns.event.AutoChatEvent;
import com.caltebex.sns.im.SnsAutoHelloService;
import com.google.gson.JsonObject;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.HQVoiceMessage;
import io.rong.message.TextMessage;

import java.util.List;
import java.util.Random;

import me.goldze.mvvmhabit.utils.KLog;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class SayMessageUtils {
    private final String TAG = "SNS--sayMessageUtils";
    /**
     * Set to PRIVATE inside sayMessage just before the sending thread starts; both send methods
     * pass it to Message.obtain, so it is null until then.
     */
    private Conversation.ConversationType conversationType;
    private Context context;



    /**
     * Users to greet, in order; sendTextMessage finds its recipient by index in this list, so the
     * loop index and this list must stay in step.
     */
    private List<String> targetUserIds;
    private List<HelloMessageVo.MessageContent> textContents;
    private List<HelloMessageVo.MessageContent> voiceContents;

    public SayMessageUtils(Context context, List<String> targetUserIds) {
        this.context = context;
        this.targetUserIds = targetUserIds;
    }


    public void sayMessage() {
        // Asks for greeting messages with status 1, passing null as the first argument.
        Call call = SnsRepository.getInstance().getAutoHelloService().getHelloMessagesByStatus(null, 1);
        SnsRepository.getInstance().execute(call, new HttpCallBack<HelloMessageVo>() {
            @Override
            public void onSuccess(HelloMessageVo data) {

                if (data == null) {
                    return;
                }

                voiceContents = data.getVoiceMessages();
                textContents = data.getTextMessages();

                KLog.i(TAG, "接收到自动打招呼语音：" + (voiceContents == null ? 0 : voiceContents.size()));
                // A missing or empty voice list ends the run even if text messages exist, and the
                // text check below does the same, so both kinds are required before anything is
                // sent.
                if (voiceContents == null || voiceContents.size() <= 0) {
                    return;

                }

                KLog.i(TAG, "接收到自动打招呼打招呼语：" + (textContents == null ? 0 : textContents.size()));
                if (textContents == null || textContents.size() <= 0) {
                    return;
                }

                conversationType = Conversation.ConversationType.PRIVATE; //单聊
                // Sending runs on its own thread because every recipient costs two sleeps: 10
                // targets take at least 10 × 2.5 s = 25 s.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < targetUserIds.size(); i++) {
                            sendHQVoiceMessage(targetUserIds.get(i));

                            try {
                                // Waits 1.5 s between the voice and the text message, and 1 s
                                // before the next user; an interrupt is only printed and the loop
                                // carries on.
                                Thread.sleep(1500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Passes the index rather than the id; sendTextMessage resolves the
                            // same user from targetUserIds.
                            sendTextMessage(i);

                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                        }

                    }
                }).start();

            }


            @Override
            public void onError(int code, String msg) {

            }
        });
    }


    /**
     * 发送高清语音
     */
    private void sendHQVoiceMessage(String targetUserId) {
        SnsRepository.getInstance().postLog("一键打招呼ID:" + targetUserId);
        Random r = new Random();
        // nextInt(size) returns 0 to size-1, so with 3 voice entries one of indexes 0, 1 or 2 is
        // chosen uniformly.
        int indexVoice = 0 + r.nextInt(voiceContents.size());
        HelloMessageVo.MessageContent contentVoice = voiceContents.get(indexVoice);

        Uri voiceUri = Uri.parse(contentVoice.getVoiceUrl());
        HQVoiceMessage voiceMessage = HQVoiceMessage.obtain(voiceUri, contentVoice.getRecordDuration());
        // The same URI serves as the obtain, file and media URI.
        voiceMessage.setFileUrl(voiceUri);

        voiceMessage.setMediaUrl(voiceUri);
        // The extra marks the message as automatic and carries the content's MD5 under "Sign",
        // giving JSON like {"action":"auto","Sign":"<md5>"}.
        JsonObject object = new JsonObject();
        object.addProperty("action", "auto");
        object.addProperty("Sign", contentVoice.getMd5());
        voiceMessage.setExtra(object.toString());
        Message messageVoice = Message.obtain(targetUserId, conversationType, voiceMessage);
        RongIMClient.getInstance().sendMediaMessage(messageVoice, null, null, new IRongCallback.ISendMediaMessageCallback() {
            @Override
            public void onProgress(Message message, int i) {

            }

            @Override
            public void onCanceled(Message message) {

            }

            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {
                // Only a successful voice send reports the user; the text message's outcome is
                // never reported.
                pushSendSuccessUser(targetUserId);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

            }
        });

    }


    /**
     * 发送文本
     */
    private void sendTextMessage(int i) {
        Random r = new Random();
        int indexText = 0 + r.nextInt(textContents.size());
        HelloMessageVo.MessageContent contentText = textContents.get(indexText);

        TextMessage textMessage = TextMessage.obtain(contentText.getContent());
        // Recipient is looked up by the loop index passed from sayMessage.
        Message messageText = Message.obtain(targetUserIds.get(i), conversationType, textMessage);

        JsonObject object = new JsonObject();
        object.addProperty("action", "auto");
        object.addProperty("Sign", contentText.getMd5());
        // Same automatic marking as the voice message, with this text entry's MD5.
        textMessage.setExtra(object.toString());

        RongIMClient.getInstance().sendMessage(messageText, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {

            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

            }
        });
    }


    /**
     * 将发送成功用户ID上传
     */
    private void pushSendSuccessUser(String targetUserId) {
        Call call = SnsRepository.getInstance().getAutoHelloService().sendReport2(targetUserId);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                //推送发送成功人数
                if (!SnsAutoHelloService.getInstance().isStop()) {
                    // Posts the service's current count plus one without changing the service's
                    // own counter: a count of 4 produces an event carrying 5.
                    int successCount = SnsAutoHelloService.getInstance().getSendSuccessCount() + 1;
                    EventBus.getDefault().post(new AutoChatEvent(successCount, false));
                }
                KLog.i(TAG, "自动打招呼成功");
            }
        });
    }

}
