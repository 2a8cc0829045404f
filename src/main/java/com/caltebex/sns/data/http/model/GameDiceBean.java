/*
 * Wraps one int, num, behind a getter and setter; it is 0 until set.
 */
package com.caltebex.sns.data.http.model;

public class GameDiceBean {
    int num;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
