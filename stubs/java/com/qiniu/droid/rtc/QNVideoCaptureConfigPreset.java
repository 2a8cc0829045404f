// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): capture presets.
package com.qiniu.droid.rtc;

public class QNVideoCaptureConfigPreset {
    public static final QNVideoCaptureConfig CAPTURE_1280x720 = new QNVideoCaptureConfig(1280, 720, 30);
}
