// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): a view that shows a video track.
package com.qiniu.droid.rtc;

public interface QNRenderView {
}
