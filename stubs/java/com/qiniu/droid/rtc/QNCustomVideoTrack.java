// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): a video track fed by the app.
package com.qiniu.droid.rtc;

public interface QNCustomVideoTrack extends QNLocalVideoTrack {
    void pushVideoFrame(QNVideoFrame frame);
}
