// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): receives audio frames (delivered by the native audio pipeline).
package com.qiniu.droid.rtc;

public interface QNAudioFrameListener {
}
