/*
 * Holds a single int friendly value, 0 until set, with a plain getter and setter.
 */
package com.caltebex.sns.data.http.model;

public class UserFriendly {
    int friendly;

    public int getFriendly() {
        return friendly;
    }

    public void setFriendly(int friendly) {
        this.friendly = friendly;
    }
}
