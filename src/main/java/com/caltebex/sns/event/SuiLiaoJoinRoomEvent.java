package com.caltebex.sns.event;

public class SuiLiaoJoinRoomEvent {
    private String roomId;
    private String targetUserId;

    public String getRoomId() {
        return roomId;
    }

    public String getTargetUserId() {
        return targetUserId;
    }
}
