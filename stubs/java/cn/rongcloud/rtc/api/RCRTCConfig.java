// Stand-in for RongCloud RTCLib (vendor SDK, not served): the engine settings (codecs and audio format; the
// media themselves are devices here, so they are only kept).
package cn.rongcloud.rtc.api;

public class RCRTCConfig {
    private final boolean hardwareDecoder;
    private final boolean hardwareEncoder;
    private final int audioSampleRate;
    private final boolean stereo;

    private RCRTCConfig(Builder b) {
        hardwareDecoder = b.hardwareDecoder;
        hardwareEncoder = b.hardwareEncoder;
        audioSampleRate = b.audioSampleRate;
        stereo = b.stereo;
    }

    @Override
    public String toString() {
        return "RCRTCConfig{hardwareDecoder=" + hardwareDecoder + ", hardwareEncoder=" + hardwareEncoder
                + ", audioSampleRate=" + audioSampleRate + ", stereo=" + stereo + "}";
    }

    public static class Builder {
        private boolean hardwareDecoder;
        private boolean hardwareEncoder;
        private int audioSampleRate = 48000;
        private boolean stereo;

        public static Builder create() {
            return new Builder();
        }

        public Builder enableHardwareDecoder(boolean enable) {
            hardwareDecoder = enable;
            return this;
        }

        public Builder enableHardwareEncoder(boolean enable) {
            hardwareEncoder = enable;
            return this;
        }

        public Builder setAudioSampleRate(int rate) {
            audioSampleRate = rate;
            return this;
        }

        public Builder enableStereo(boolean enable) {
            stereo = enable;
            return this;
        }

        public RCRTCConfig build() {
            return new RCRTCConfig(this);
        }
    }
}
