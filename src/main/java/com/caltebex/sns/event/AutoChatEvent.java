package com.caltebex.sns.event;

public class AutoChatEvent {
    private int count;
    private boolean stop;

    public AutoChatEvent(int count, boolean stop) {
        this.count = count;
        this.stop = stop;
    }

    public int getCount() {
        return count;
    }

    public boolean isStop() {
        return stop;
    }
}
