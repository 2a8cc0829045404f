package com.caltebex.sns.event;

public class InvitationCallEvent {
    private String json;

    public String getJson() {
        return json;
    }
}
