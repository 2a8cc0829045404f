// Stand-in for com.qiniu.droid.beauty (Qiniu RTC engine's built-in beauty filter, vendor SDK, not served): one filter instance's GL state.
package com.qiniu.droid.beauty;

public final class BeautyFilter {
    public boolean ready;
    public int handle = -1;
    public int outputTexture;

    /**
     * The output texture belongs to the native filter; only this instance's state is reset.
     */
    public void release() {
        ready = false;
        outputTexture = 0;
    }
}
