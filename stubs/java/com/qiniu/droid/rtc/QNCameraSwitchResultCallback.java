// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): result of a camera switch.
package com.qiniu.droid.rtc;

public interface QNCameraSwitchResultCallback {
    void onSwitched(boolean isFrontCamera);

    void onError(String errorMessage);
}
