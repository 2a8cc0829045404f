// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): the stream id and push URL shared by the live streaming configs.
package com.qiniu.droid.rtc;

public class QNLiveStreamingConfig {
    protected String mStreamID;
    protected String mUrl;

    public String getStreamID() {
        return mStreamID;
    }

    public void setStreamID(String streamID) {
        mStreamID = streamID;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}
