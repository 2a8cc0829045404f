// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): camera events.
package com.qiniu.droid.rtc;

import org.webrtc.Size;

import java.util.List;

public interface QNCameraEventListener {
    int[] onCameraOpened(List<Size> sizes, List<Integer> fpsList);

    void onCaptureStarted();

    void onCaptureStopped();

    void onError(int errorCode, String errorMessage);
}
