// Stand-in for RongCloud RTCLib (vendor SDK, not served): a stream of a room user (audio or video, with a tag);
// its id is userId_tag_type, the same on every side.
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCMediaType;

public class RCRTCInputStream {
    public static final String DEFAULT_TAG = "RongCloudRTC";
    private final String userId;
    private final RCRTCMediaType mediaType;
    private final String tag;

    public RCRTCInputStream(String userId, RCRTCMediaType mediaType, String tag) {
        this.userId = userId;
        this.mediaType = mediaType;
        this.tag = tag;
    }

    public String getUserId() {
        return userId;
    }

    public RCRTCMediaType getMediaType() {
        return mediaType;
    }

    public String getTag() {
        return tag;
    }

    public String getStreamId() {
        return getUserId() + "_" + tag + "_" + mediaType.name().toLowerCase();
    }

    @Override
    public String toString() {
        return "RCRTCInputStream{" + getStreamId() + "}";
    }
}
