// Stand-in for RongCloud RTCLib (vendor SDK, not served): the camera stream's resolution and frame rate.
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCParamsType;

public class RCRTCVideoStreamConfig {
    private final RCRTCParamsType.RCRTCVideoResolution resolution;
    private final RCRTCParamsType.RCRTCVideoFps fps;

    private RCRTCVideoStreamConfig(Builder b) {
        resolution = b.resolution;
        fps = b.fps;
    }

    @Override
    public String toString() {
        return "RCRTCVideoStreamConfig{" + resolution + ", " + fps + "}";
    }

    public static class Builder {
        private RCRTCParamsType.RCRTCVideoResolution resolution = RCRTCParamsType.RCRTCVideoResolution.RESOLUTION_480_640;
        private RCRTCParamsType.RCRTCVideoFps fps = RCRTCParamsType.RCRTCVideoFps.Fps_15;

        public static Builder create() {
            return new Builder();
        }

        public Builder setVideoResolution(RCRTCParamsType.RCRTCVideoResolution resolution) {
            this.resolution = resolution;
            return this;
        }

        public Builder setVideoFps(RCRTCParamsType.RCRTCVideoFps fps) {
            this.fps = fps;
            return this;
        }

        public RCRTCVideoStreamConfig build() {
            return new RCRTCVideoStreamConfig(this);
        }
    }
}
