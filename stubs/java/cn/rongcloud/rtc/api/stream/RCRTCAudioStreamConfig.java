// Stand-in for RongCloud RTCLib (vendor SDK, not served): the microphone stream's processing settings.
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCParamsType;

public class RCRTCAudioStreamConfig {
    private final RCRTCParamsType.AECMode echoCancel;
    private final RCRTCParamsType.NSMode noiseSuppression;
    private final RCRTCParamsType.NSLevel noiseSuppressionLevel;

    private RCRTCAudioStreamConfig(Builder b) {
        echoCancel = b.echoCancel;
        noiseSuppression = b.noiseSuppression;
        noiseSuppressionLevel = b.noiseSuppressionLevel;
    }

    @Override
    public String toString() {
        return "RCRTCAudioStreamConfig{" + echoCancel + ", " + noiseSuppression + ", " + noiseSuppressionLevel + "}";
    }

    public static class Builder {
        private RCRTCParamsType.AECMode echoCancel;
        private RCRTCParamsType.NSMode noiseSuppression;
        private RCRTCParamsType.NSLevel noiseSuppressionLevel;

        public static Builder create() {
            return new Builder();
        }

        public Builder setEchoCancel(RCRTCParamsType.AECMode mode) {
            echoCancel = mode;
            return this;
        }

        public Builder setNoiseSuppression(RCRTCParamsType.NSMode mode) {
            noiseSuppression = mode;
            return this;
        }

        public Builder setNoiseSuppressionLevel(RCRTCParamsType.NSLevel level) {
            noiseSuppressionLevel = level;
            return this;
        }

        public RCRTCAudioStreamConfig build() {
            return new RCRTCAudioStreamConfig(this);
        }
    }
}
