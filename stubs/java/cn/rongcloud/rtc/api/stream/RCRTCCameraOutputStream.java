// Stand-in for RongCloud RTCLib (vendor SDK, not served): this user's camera stream (the engine's default
// video stream). The camera is a device: its settings are kept, no frame is captured.
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCMediaType;

import io.rong.imlib.RongIMClient;

public class RCRTCCameraOutputStream extends RCRTCInputStream {
    private RCRTCVideoStreamConfig config;

    public RCRTCCameraOutputStream() {
        super(null, RCRTCMediaType.VIDEO, DEFAULT_TAG);
    }

    @Override
    public String getUserId() {
        return RongIMClient.getInstance().getCurrentUserId();
    }

    public void setVideoConfig(RCRTCVideoStreamConfig config) {
        this.config = config;
    }

    @Override
    public String toString() {
        return "RCRTCCameraOutputStream{" + config + "}";
    }
}
