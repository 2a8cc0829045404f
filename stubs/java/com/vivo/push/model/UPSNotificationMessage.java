// Stand-in for com.vivo.push.model.UPSNotificationMessage (vivo push SDK, not served): a notification message.
package com.vivo.push.model;

public class UPSNotificationMessage {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
