// Stand-in for org.webrtc (the WebRTC fork inside the Qiniu RTC engine, vendor SDK, not served): the fork's switch to the encoder's quality rate-control mode.
package org.webrtc;

public class MediaCodecVideoEncoder {
    private static volatile boolean encodeQualityMode;

    public static void setEncodeQualityMode() {
        encodeQualityMode = true;
    }
}
