package com.caltebex.sns.data.db;

import java.util.Date;

/**
 * One call in the local call history (table CALL_LOG, see CallLogDao).
 */
public class CallLog {
    private Long id;
    private String roomId;
    private String sessionId;
    private int callType;
    private int mediaType;
    private String targetUserId;
    private Date ctime;
    private Date stime;
    private Date etime;
    private int status;
    private int reasonCode;

    public CallLog(Long id, String roomId, String sessionId, int callType, int mediaType,
                   String targetUserId, Date ctime, Date stime, Date etime, int status, int reasonCode) {
        this.id = id;
        this.roomId = roomId;
        this.sessionId = sessionId;
        this.callType = callType;
        this.mediaType = mediaType;
        this.targetUserId = targetUserId;
        this.ctime = ctime;
        this.stime = stime;
        this.etime = etime;
        this.status = status;
        this.reasonCode = reasonCode;
    }

    public CallLog() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public Date getCtime() {
        return ctime;
    }

    public void setCtime(Date ctime) {
        this.ctime = ctime;
    }

    public Date getStime() {
        return stime;
    }

    public void setStime(Date stime) {
        this.stime = stime;
    }

    public Date getEtime() {
        return etime;
    }

    public void setEtime(Date etime) {
        this.etime = etime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(int reasonCode) {
        this.reasonCode = reasonCode;
    }
}
