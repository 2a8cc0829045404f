/*
 * Read-only wrapper around one IM library Message, fixed when the event is built.
 */
package com.caltebex.sns.event;

import io.rong.imlib.model.Message;

public class IMMessageEvent {
    private Message message;

    public IMMessageEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
