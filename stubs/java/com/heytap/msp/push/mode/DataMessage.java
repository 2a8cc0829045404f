// Stand-in for com.heytap.msp.push.mode.DataMessage (OPPO push SDK, not served): a pushed data message.
package com.heytap.msp.push.mode;

public class DataMessage {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
