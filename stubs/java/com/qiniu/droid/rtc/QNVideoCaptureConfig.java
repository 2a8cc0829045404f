// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): camera capture size and frame rate.
package com.qiniu.droid.rtc;

public class QNVideoCaptureConfig {
    private final int mWidth;
    private final int mHeight;
    private final int mFrameRate;

    public QNVideoCaptureConfig(int width, int height, int frameRate) {
        mWidth = width;
        mHeight = height;
        mFrameRate = frameRate;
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

    @Override
    public String toString() {
        return "[" + mWidth + "x" + mHeight + "@" + mFrameRate + "]";
    }
}
