/*
 * Base class for tracks received from other users. It queries subscription state and registers
 * track info listeners with the native track; its calls are synchronized on the instance and
 * guarded so that a missing native track only produces a warning. User listeners are wrapped so
 * that native callbacks are reposted to the Android main thread. The native handle of the wrapper
 * is kept so it can be unregistered on replacement, clearing or destroy.
 */
package com.qiniu.droid.rtc.track;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.droid.rtc.QNRemoteTrack;
import com.qiniu.droid.rtc.QNTrackInfoChangedListener;
import com.qiniu.droid.rtc.QNTrackProfile;

public class RemoteTrackImpl extends TrackImpl implements QNRemoteTrack {
    /**
     * Native handle of the wrapped info listener; zero means none is registered.
     */
    private long mNativeChangedListener;

    public RemoteTrackImpl(long nativeTrack) {
        super(nativeTrack);
    }

    /**
     * 本轨道是否订阅
     */
    @Override
    public synchronized boolean isSubscribed() {
        if (!checkNativeTrack()) {
            warningNativeTrack();
            return false;
        }
        return nativeIsSubscribed(getNativeTrack());
    }

    @Override
    public synchronized void setTrackInfoChangedListener(final QNTrackInfoChangedListener listener) {
        if (!checkNativeTrack()) {
            warningNativeTrack();
            return;
        }
        // The previous wrapper is unregistered first, so passing null just clears it.
        if (mNativeChangedListener != 0) {
            nativeUnSetInfoChangedListener(getNativeTrack(), mNativeChangedListener);
            mNativeChangedListener = 0;
        }
        if (listener != null) {
            // Each registration gets a new main-looper Handler, so the user's callbacks run on the
            // main thread in the order they were posted.
            WrapperInfoChangedListener wrapperListener = new WrapperInfoChangedListener(listener, new Handler(Looper.getMainLooper()));
            mNativeChangedListener = nativeSetInfoChangedListener(getNativeTrack(), wrapperListener);
        }
    }

    @Override
    public synchronized void destroy() {
        if (!checkNativeTrack()) {
            warningNativeTrack();
            return;
        }
        // Unregisters while the native track is still valid, before the parent's teardown.
        if (mNativeChangedListener != 0) {
            nativeUnSetInfoChangedListener(getNativeTrack(), mNativeChangedListener);
            mNativeChangedListener = 0;
        }
        super.destroy();
    }

    @Override
    public String toString() {
        return "[userId: " + getUserID()
                + ", trackId:" + getTrackID()
                + ", video:" + isVideo()
                + ", mute:" + isMuted() + "]";
    }

    native private static boolean nativeIsSubscribed(long nativeTrack);

    native private static long nativeSetInfoChangedListener(long nativeTrack, QNTrackInfoChangedListener listener);

    native private static void nativeUnSetInfoChangedListener(long nativeTrack, long changedListener);

    /**
     * Adapter that posts each callback as a Runnable to the main thread, so the user listener runs
     * later on that thread rather than inside the native call.
     */
    class WrapperInfoChangedListener implements QNTrackInfoChangedListener {
        private final QNTrackInfoChangedListener mUserListener;
        private final Handler mMainHandler;

        WrapperInfoChangedListener(QNTrackInfoChangedListener listener, Handler handler) {
            mUserListener = listener;
            mMainHandler = handler;
        }

        @Override
        public void onVideoProfileChanged(final QNTrackProfile profile) {
            // The final parameter is captured by the lambda, because the callback runs after this
            // method has returned.
            mMainHandler.post(() -> {
                mUserListener.onVideoProfileChanged(profile);
            });
        }

        @Override
        public void onMuteStateChanged(final boolean isMute) {
            mMainHandler.post(() -> {
                mUserListener.onMuteStateChanged(isMute);
            });
        }
    }
}
