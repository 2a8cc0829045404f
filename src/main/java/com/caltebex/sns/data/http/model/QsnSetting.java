package com.caltebex.sns.data.http.model;

public class QsnSetting {
    private int qsnMode;

    public int getQsnMode() {
        return qsnMode;
    }
}
