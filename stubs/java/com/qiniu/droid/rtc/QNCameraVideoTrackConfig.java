// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): settings of a camera track.
package com.qiniu.droid.rtc;

public class QNCameraVideoTrackConfig {
    private final String mTag;
    private QNVideoCaptureConfig mCaptureConfig = QNVideoCaptureConfigPreset.CAPTURE_1280x720;
    private QNVideoEncoderConfig mEncoderConfig;
    private QNCameraFacing mCameraFacing = QNCameraFacing.FRONT;
    private boolean mMultiProfileEnabled;

    public QNCameraVideoTrackConfig(String tag) {
        mTag = tag;
    }

    public String getTag() {
        return mTag;
    }

    public QNCameraVideoTrackConfig setVideoCaptureConfig(QNVideoCaptureConfig config) {
        mCaptureConfig = config;
        return this;
    }

    public QNVideoCaptureConfig getVideoCaptureConfig() {
        return mCaptureConfig;
    }

    public QNCameraVideoTrackConfig setVideoEncoderConfig(QNVideoEncoderConfig config) {
        mEncoderConfig = config;
        return this;
    }

    public QNCameraVideoTrackConfig setCameraFacing(QNCameraFacing facing) {
        mCameraFacing = facing;
        return this;
    }

    public QNCameraFacing getCameraFacing() {
        return mCameraFacing;
    }

    public QNCameraVideoTrackConfig setMultiProfileEnabled(boolean enabled) {
        mMultiProfileEnabled = enabled;
        return this;
    }
}
