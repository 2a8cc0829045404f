// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): engine-wide events.
package com.qiniu.droid.rtc;

import com.qiniu.droid.rtc.model.QNAudioDevice;

public interface QNRTCEventListener {
    void onAudioRouteChanged(QNAudioDevice device);
}
