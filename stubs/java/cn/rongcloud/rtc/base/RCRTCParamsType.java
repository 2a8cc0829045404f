// Stand-in for RongCloud RTCLib (vendor SDK, not served): the audio and video parameters the app sets.
package cn.rongcloud.rtc.base;

public class RCRTCParamsType {
    public enum AECMode {
        AEC_MODE2
    }

    public enum NSMode {
        NS_MODE3
    }

    public enum NSLevel {
        NS_HIGH
    }

    public enum RCRTCVideoResolution {
        RESOLUTION_360_480, RESOLUTION_480_640, RESOLUTION_720_1280, RESOLUTION_1080_1920
    }

    public enum RCRTCVideoFps {
        Fps_15
    }
}
