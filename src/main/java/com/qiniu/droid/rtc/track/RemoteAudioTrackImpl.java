/*
 * Remote audio track that forwards volume, level and audio frame listener calls to the native
 * track. Every call is synchronized on the instance and guarded so that a missing native track
 * only produces a warning. The handle returned when a listener is registered is kept so it can be
 * unregistered when the listener is replaced, cleared or destroyed.
 */
package com.qiniu.droid.rtc.track;

import com.qiniu.droid.rtc.QNAudioFrameListener;
import com.qiniu.droid.rtc.QNRemoteAudioTrack;

public class RemoteAudioTrackImpl extends RemoteTrackImpl implements QNRemoteAudioTrack {
    /**
     * Native handle of the registered frame listener; zero means none is registered.
     */
    private long mNativeListener;

    public RemoteAudioTrackImpl(long nativeTrack) {
        super(nativeTrack);
    }

    /**
     * 设置远端音轨播放音量
     */
    @Override
    public synchronized void setVolume(double volume) {
        if (!checkNativeTrack()) {
            warningNativeTrack();
            return;
        }
        nativeSetVolume(getNativeTrack(), volume);
    }

    @Override
    public synchronized float getVolumeLevel() {
        if (!checkNativeTrack()) {
            warningNativeTrack();
            // The level is 0 when the native track is missing.
            return 0.f;
        }
        return nativeGetVolumeLevel(getNativeTrack());
    }

    @Override
    public synchronized void setAudioFrameListener(final QNAudioFrameListener listener) {
        if (!checkNativeTrack()) {
            warningNativeTrack();
            return;
        }
        // Any previous registration is removed first, so passing null simply clears it.
        if (mNativeListener != 0) {
            nativeUnSetAudioFrameListener(getNativeTrack(), mNativeListener);
            mNativeListener = 0;
        }
        if (listener != null) {
            mNativeListener = nativeSetAudioFrameListener(getNativeTrack(), listener);
        }
    }

    @Override
    public synchronized void destroy() {
        if (!checkNativeTrack()) {
            warningNativeTrack();
            return;
        }
        // The listener is removed before the parent's teardown, while the native track is still
        // valid.
        if (mNativeListener != 0) {
            nativeUnSetAudioFrameListener(getNativeTrack(), mNativeListener);
            mNativeListener = 0;
        }
        super.destroy();
    }

    native private static void nativeSetVolume(long nativeTrack, double volume);

    native private static float nativeGetVolumeLevel(long nativeTrack);

    native private static long nativeSetAudioFrameListener(long nativeTrack, QNAudioFrameListener frameListener);

    native private static void nativeUnSetAudioFrameListener(long nativeTrack, long listener);
}
