// Stand-in for RongCloud RTCLib (vendor SDK, not served): this user's microphone stream (the engine's default
// audio stream). The microphone is a device: its settings and mute state are kept, no sound is captured.
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCMediaType;

import io.rong.imlib.RongIMClient;

public class RCRTCMicOutputStream extends RCRTCInputStream {
    private RCRTCAudioStreamConfig config;
    private boolean microphoneDisable;

    public RCRTCMicOutputStream() {
        super(null, RCRTCMediaType.AUDIO, DEFAULT_TAG);
    }

    @Override
    public String getUserId() {
        return RongIMClient.getInstance().getCurrentUserId();
    }

    public void setAudioConfig(RCRTCAudioStreamConfig config) {
        this.config = config;
    }

    public void setMicrophoneDisable(boolean disable) {
        microphoneDisable = disable;
    }

    @Override
    public String toString() {
        return "RCRTCMicOutputStream{" + config + ", microphoneDisable=" + microphoneDisable + "}";
    }
}
