// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): how a track fills its area in a transcoded layout; getMode is the value sent in the layout JSON.
package com.qiniu.droid.rtc;

public enum QNRenderMode {
    ASPECT_FILL("aspectFill");

    private final String mMode;

    QNRenderMode(String mode) {
        mMode = mode;
    }

    public String getMode() {
        return mMode;
    }
}
