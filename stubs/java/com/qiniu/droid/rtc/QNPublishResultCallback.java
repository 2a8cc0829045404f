// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): result of publishing tracks.
package com.qiniu.droid.rtc;

public interface QNPublishResultCallback {
    void onPublished();

    void onError(int errorCode, String errorMessage);
}
