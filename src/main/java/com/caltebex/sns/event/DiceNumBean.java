package com.caltebex.sns.event;

public class DiceNumBean {
    private int num;

    public int getNum() {
        return num;
    }
}
