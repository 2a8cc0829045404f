// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): microphone events (raised by the audio device).
package com.qiniu.droid.rtc;

public interface QNMicrophoneEventListener {
}
