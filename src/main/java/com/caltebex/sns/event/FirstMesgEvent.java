package com.caltebex.sns.event;

public class FirstMesgEvent {
    public String fromUserId;
    public String toUserId;
}
