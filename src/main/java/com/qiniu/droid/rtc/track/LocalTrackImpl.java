/*
 * Base class for tracks published from this device. It adds mute control, a readable description
 * and destruction of the native track, and each native operation is guarded by checkNativeTrack so
 * that a missing native track only produces a warning.
 */
package com.qiniu.droid.rtc.track;

import android.text.TextUtils;

import com.qiniu.droid.rtc.QNLocalTrack;

public class LocalTrackImpl extends TrackImpl implements QNLocalTrack {
    public LocalTrackImpl(long nativeTrack) {
        super(nativeTrack);
    }

    /**
     * 设置本地轨道 mute 状态
     */
    @Override
    public void setMuted(boolean muted) {
        if (!checkNativeTrack()) {
            warningNativeTrack();
            return;
        }
        nativeSetMuted(getNativeTrack(), muted);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        sb.append("trackId: ").append(getTrackID())
                .append(", video: ").append(isVideo());
        // The tag is appended only when it is non-empty; for example, an untagged video track
        // prints as {trackId: t1, video: true, muted: false}.
        if (!TextUtils.isEmpty(getTag())) {
            sb.append(", tag: ").append(getTag());
        }
        return sb.append(", muted: ").append(isMuted()).append("}").toString();
    }

    @Override
    public void destroy() {
        if (!checkNativeTrack()) {
            warningNativeTrack();
            return;
        }
        // The handle is captured first so that nativeDestroyTrack still receives it after
        // super.destroy has run, making native release the last step.
        long track = getNativeTrack();
        super.destroy();
        nativeDestroyTrack(track);
    }

    native private static void nativeSetMuted(long nativeTrack, boolean muted);

    native private static void nativeDestroyTrack(long nativeTrack);
}
