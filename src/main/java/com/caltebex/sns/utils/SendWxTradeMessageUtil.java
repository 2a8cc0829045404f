/*
 * Sends a custom AskForWxMessage to one conversation, tagging both the message extra and an
 * expansion map with a status text chosen by addFlag, and calls the caller's listener once the IM
 * client reports success. The conversation type and the pending listener are static, so they are
 * shared by every call and every instance.
 */
package com.caltebex.sns.utils;

import com.caltebex.sns.im.message.AskForWxMessage;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.HashMap;

public class SendWxTradeMessageUtil {

    /**
     * Static, so setConversationType on any instance changes the type used by every later
     * sendMessage.
     */
    private static Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;

    public interface OnSendSuccess {
        void onReuslt();
    }


    /**
     * Overwritten by each call and cleared on success or error; the success handler calls the
     * local parameter, not this field.
     */
    private static OnSendSuccess onSendSuccesses;

    /**
     * 发送消息
     */
    public static void sendMessage(String mTargetId, String extraData, int addFlag, OnSendSuccess onSendSuccess) {
        onSendSuccesses = onSendSuccess;
        AskForWxMessage askForWxMessage = AskForWxMessage.obtain(extraData);
        Message message = Message.obtain(mTargetId, conversationType, askForWxMessage);

        HashMap<String, String> map = new HashMap<>();
        // 0 means unprocessed, 1 agreed, 2 refused; any other value leaves the extra unset and the
        // expansion map empty.
        switch (addFlag) {
            case 0:
                message.setExtra("未处理");
                map.put("status", "未处理");
                break;
            case 1:
                message.setExtra("已同意");
                map.put("status", "已同意");
                break;
            case 2:
                message.setExtra("已拒绝");
                map.put("status", "已拒绝");
                break;
        }

        // Turns expansion on for the message so the status map is attached to it.
        message.setCanIncludeExpansion(true);
        message.setExpansion(map);

        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {
                onSendSuccesses = null;
                // The listener runs only on success; on error nothing is called back.
                onSendSuccess.onReuslt();
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                onSendSuccesses = null;
            }
        });

    }


    /**
     * Instance accessors for the shared static type.
     */
    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }


    public void setConversationType(Conversation.ConversationType conversationType) {
        SendWxTradeMessageUtil.conversationType = conversationType;
    }

}
