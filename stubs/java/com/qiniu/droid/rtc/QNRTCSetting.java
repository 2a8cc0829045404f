// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): engine settings read when the engine starts.
package com.qiniu.droid.rtc;

public class QNRTCSetting {
    private QNLogLevel mLogLevel = QNLogLevel.INFO;
    private boolean mHWCodecEnabled = true;
    private boolean mMaintainResolution;
    private boolean mEncoderQualityMode;
    private boolean mAEC3Enabled;
    private String mFieldTrials;

    public QNRTCSetting setLogLevel(QNLogLevel logLevel) {
        mLogLevel = logLevel;
        return this;
    }

    public QNLogLevel getLogLevel() {
        return mLogLevel;
    }

    public boolean isHWCodecEnabled() {
        return mHWCodecEnabled;
    }

    public boolean isMaintainResolution() {
        return mMaintainResolution;
    }

    public boolean isEncoderQualityMode() {
        return mEncoderQualityMode;
    }

    public boolean isAEC3Enabled() {
        return mAEC3Enabled;
    }

    public String getFieldTrials() {
        return mFieldTrials;
    }
}
