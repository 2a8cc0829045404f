// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): built-in beauty parameters.
package com.qiniu.droid.rtc;

public class QNBeautySetting {
    private float mSmoothLevel;
    private float mWhiten;
    private float mRedden;
    private boolean mEnabled = true;

    public QNBeautySetting(float smoothLevel, float whiten, float redden) {
        mSmoothLevel = smoothLevel;
        mWhiten = whiten;
        mRedden = redden;
    }

    public void setEnable(boolean enable) {
        mEnabled = enable;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public float getSmoothLevel() {
        return mSmoothLevel;
    }

    public float getWhiten() {
        return mWhiten;
    }

    public float getRedden() {
        return mRedden;
    }
}
