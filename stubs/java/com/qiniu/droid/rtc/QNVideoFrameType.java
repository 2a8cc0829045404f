// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): video frame formats handed to frame listeners.
package com.qiniu.droid.rtc;

public enum QNVideoFrameType {
    YUV_NV21,
    TEXTURE_RGB
}
