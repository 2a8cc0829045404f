// Stand-in for com.qiniu.droid.rtc.renderer.audio (Qiniu RTC engine audio internals, vendor SDK, not served): audio route changes.
package com.qiniu.droid.rtc.renderer.audio;

import com.qiniu.droid.rtc.model.QNAudioDevice;

public interface AudioRouteCallback {
    void onAudioDeviceChanged(QNAudioDevice device);
}
