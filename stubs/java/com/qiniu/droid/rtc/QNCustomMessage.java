// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): a message sent to the room.
package com.qiniu.droid.rtc;

public class QNCustomMessage {
    private String content;

    public String getContent() {
        return content;
    }
}
