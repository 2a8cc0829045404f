// Stand-in for RongCloud RTCLib (vendor SDK, not served): why an RTC operation failed.
package cn.rongcloud.rtc.base;

public enum RTCErrorCode {
    IM_NOT_CONNECTED(50001, "IM 未连接"),
    NETWORK_ERROR(50002, "网络错误"),
    SERVER_REFUSED(50003, "服务器拒绝"),
    NOT_IN_ROOM(50004, "不在房间内"),
    STREAM_NOT_EXIST(50005, "资源不存在"),
    PARAMETER_ERROR(50006, "参数错误");

    private final int value;
    private final String reason;

    RTCErrorCode(int value, String reason) {
        this.value = value;
        this.reason = reason;
    }

    public int getValue() {
        return value;
    }

    public String getReason() {
        return reason;
    }
}
