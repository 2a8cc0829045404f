package com.caltebex.sns.event;

public class IdCardResuleEvent {
    private int intType;

    public IdCardResuleEvent(int intType) {
        this.intType = intType;
    }

    public int getIntType() {
        return intType;
    }
}
