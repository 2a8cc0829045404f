/*
 * Immutable carrier of one target id string, set once in the constructor.
 */
package com.caltebex.sns.event;

/**
 * 跳转发消息
 */
public class SendMessageTargetIdEvent {
    private String targetId;

    public SendMessageTargetIdEvent(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetId() {
        return targetId;
    }
}
