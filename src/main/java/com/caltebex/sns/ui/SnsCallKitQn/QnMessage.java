package com.caltebex.sns.ui.SnsCallKitQn;

import com.google.gson.Gson;

/**
 * 七牛通话房间内的自定义消息（type 2：骰子点数，3：礼物 JSON，其它：文字）
 */
public class QnMessage {
    private String messageId;
    private String userId;
    private String targetUserId;
    private int type;
    private String content;

    public QnMessage(String messageId, String userId, String targetUserId, int type, String content) {
        this.messageId = messageId;
        this.userId = userId;
        this.targetUserId = targetUserId;
        this.type = type;
        this.content = content;
    }

    public static QnMessage parse4String(String json) {
        return new Gson().fromJson(json, QnMessage.class);
    }

    public String getMessageId() {
        return messageId;
    }

    public String getUserId() {
        return userId;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
