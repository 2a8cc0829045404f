// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): captured video frames, as NV21 bytes or as a texture the listener may replace.
package com.qiniu.droid.rtc;

public interface QNVideoFrameListener {
    void onYUVFrameAvailable(byte[] data, QNVideoFrameType type, int width, int height, int rotation, long timestampNs);

    int onTextureFrameAvailable(int textureId, QNVideoFrameType type, int width, int height, int rotation, long timestampNs, float[] transformMatrix);
}
