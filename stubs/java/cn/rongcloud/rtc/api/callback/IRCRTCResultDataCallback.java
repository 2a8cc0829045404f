// Stand-in for RongCloud RTCLib (vendor SDK, not served): the outcome of an RTC operation with its result
// (on the main thread).
package cn.rongcloud.rtc.api.callback;

import cn.rongcloud.rtc.base.RTCErrorCode;

public abstract class IRCRTCResultDataCallback<T> {
    public abstract void onSuccess(T data);

    public abstract void onFailed(RTCErrorCode errorCode);
}
