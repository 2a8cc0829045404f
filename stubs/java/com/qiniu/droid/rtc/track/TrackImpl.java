// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine internals, vendor SDK, not served): the base of the track *Impl classes.
// It holds the native track handle; the track's state lives in the native core and is read through native calls.
package com.qiniu.droid.rtc.track;

import com.qiniu.droid.rtc.QNTrack;
import com.qiniu.droid.rtc.util.Logger;

public class TrackImpl implements QNTrack {
    private long mNativeTrack;

    public TrackImpl(long nativeTrack) {
        mNativeTrack = nativeTrack;
    }

    protected long getNativeTrack() {
        return mNativeTrack;
    }

    protected boolean checkNativeTrack() {
        return mNativeTrack != 0;
    }

    protected void warningNativeTrack() {
        Logger.warn("Invalid native track " + getClass().getSimpleName() + "@" + Integer.toHexString(hashCode()));
    }

    @Override
    public String getTrackID() {
        return checkNativeTrack() ? nativeGetTrackID(mNativeTrack) : null;
    }

    @Override
    public String getTag() {
        return checkNativeTrack() ? nativeGetTag(mNativeTrack) : null;
    }

    @Override
    public boolean isVideo() {
        return checkNativeTrack() && nativeIsVideo(mNativeTrack);
    }

    @Override
    public boolean isMuted() {
        return checkNativeTrack() && nativeIsMuted(mNativeTrack);
    }

    public String getUserID() {
        return checkNativeTrack() ? nativeGetUserID(mNativeTrack) : null;
    }

    /**
     * Drops the handle; subclasses release the native track with the value they read before.
     */
    public void destroy() {
        mNativeTrack = 0;
    }

    private static native String nativeGetTrackID(long nativeTrack);

    private static native String nativeGetTag(long nativeTrack);

    private static native boolean nativeIsVideo(long nativeTrack);

    private static native boolean nativeIsMuted(long nativeTrack);

    private static native String nativeGetUserID(long nativeTrack);
}
