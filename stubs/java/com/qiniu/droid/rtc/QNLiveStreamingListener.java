// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): live streaming (CDN push) events.
package com.qiniu.droid.rtc;

public interface QNLiveStreamingListener {
    void onStarted(String streamID);

    void onStopped(String streamID);

    void onTranscodingTracksUpdated(String streamID);

    void onError(String streamID, QNLiveStreamingErrorInfo errorInfo);
}
