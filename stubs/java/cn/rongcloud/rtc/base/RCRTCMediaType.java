// Stand-in for RongCloud RTCLib (vendor SDK, not served): the kind of a stream.
package cn.rongcloud.rtc.base;

public enum RCRTCMediaType {
    AUDIO, VIDEO
}
