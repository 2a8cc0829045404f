// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): encoder size, frame rate and bitrate (kbps).
package com.qiniu.droid.rtc;

public class QNVideoEncoderConfig {
    private final int mWidth;
    private final int mHeight;
    private final int mFrameRate;
    private final int mBitrate;

    public QNVideoEncoderConfig(int width, int height, int frameRate, int bitrate) {
        mWidth = width;
        mHeight = height;
        mFrameRate = frameRate;
        mBitrate = bitrate;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getFrameRate() {
        return mFrameRate;
    }
}
