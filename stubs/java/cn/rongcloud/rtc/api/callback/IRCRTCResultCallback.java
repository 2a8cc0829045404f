// Stand-in for RongCloud RTCLib (vendor SDK, not served): the outcome of an RTC operation (on the main thread).
package cn.rongcloud.rtc.api.callback;

import cn.rongcloud.rtc.base.RTCErrorCode;

public abstract class IRCRTCResultCallback {
    public abstract void onSuccess();

    public abstract void onFailed(RTCErrorCode errorCode);
}
