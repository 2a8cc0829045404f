/*
 * Local audio track whose volume and frame callbacks go through a shared AudioTrackManager rather
 * than through native calls. init must supply the manager before setVolume, getVolumeLevel or
 * setAudioFrameListener are used. setVolume writes the gain into the manager's volume state under
 * its lock, and getVolumeLevel reads the measured level back. The listener methods keep at most
 * one listener from this track registered in the manager. setVolume and getVolumeLevel each report
 * an API event only on their first call per instance, while setAudioFrameListener reports on every
 * call.
 */
package com.qiniu.droid.rtc.track;

import com.qiniu.droid.rtc.QNAudioFrameListener;
import com.qiniu.droid.rtc.QNLocalAudioTrack;
import com.qiniu.droid.rtc.util.JsonUtils;
import com.qiniu.droid.rtc.util.Logger;
import com.qiniu.droid.rtc.core.QNRTCNative;
import com.qiniu.droid.rtc.qos.PlatformEvent;
import com.qiniu.droid.rtc.qos.PlatformEvent.EventAPIFired;
import com.qiniu.droid.rtc.qos.PlatformEvent.EventAPIFired.API;
import com.qiniu.droid.rtc.renderer.audio.AudioTrackManager;

import org.json.JSONObject;

public class LocalAudioTrackImpl extends LocalTrackImpl implements QNLocalAudioTrack {
    private static final String TAG = "LocalAudioTrackImpl";

    /**
     * 是否使用底层获取音量，目前未使用
     */
    private static final boolean USE_NATIVE_VOLUME = false;

    /**
     * 音频业务（麦克风）数据池
     */
    AudioTrackManager mAudioManager;

    /**
     * 音频数据处理器
     */
    private QNAudioFrameListener mAudioFrameListener;

    /**
     * These flags limit the setVolume and getVolumeLevel events to one report per track instance.
     */
    private boolean mIsSetVolumeFired;
    private boolean mIsGetVolumeLevelFired;

    public LocalAudioTrackImpl(long nativeTrack) {
        super(nativeTrack);
    }

    public void init(AudioTrackManager audioManager) {
        mAudioManager = audioManager;
    }

    /**
     * 设置本地音频音量，支持0～10
     */
    @Override
    public void setVolume(double volume) {
        // Out-of-range values such as -1 or 10.5 are logged and ignored: the stored volume stays
        // unchanged and no event is reported.
        if (volume < 0 || volume > 10) {
            Logger.warn("Not support parameter");
            return;
        }

        if (mAudioManager != null) {
            // The write happens under the manager's lock so it does not interleave with other code
            // that holds that lock while using the volume state.
            synchronized (mAudioManager.lock) {
                if (mAudioManager.volumeState != null) {
                    mAudioManager.volumeState.volume = volume;
                }
            }
        }

        if (!mIsSetVolumeFired) {
            QNRTCNative.reportEvent(PlatformEvent.PlatformEventType.APIFired, new EventAPIFired(API.SetVolume));
            mIsSetVolumeFired = true;
        }
    }

    /**
     * 获取当前音量值
     */
    @Override
    public float getVolumeLevel() {
        if (!mIsGetVolumeLevelFired) {
            QNRTCNative.reportEvent(PlatformEvent.PlatformEventType.APIFired, new EventAPIFired(API.GetVolumeLevel));
            mIsGetVolumeLevelFired = true;
        }
        float volumeLevel = 0;
        // Returns 0 when the manager has no volume state; otherwise the stored double level is
        // narrowed to float.
        if (mAudioManager.volumeState != null) {
            volumeLevel = (float) mAudioManager.volumeState.volumeLevel;
        }
        return volumeLevel;
    }

    /**
     * 获取、处理、修改本地麦克风音频数据回调
     */
    @Override
    public void setAudioFrameListener(QNAudioFrameListener listener) {
        // The event is reported before any change is made, whether the listener is being set or
        // cleared.
        JSONObject jsonObject = new JSONObject();
        JsonUtils.put(jsonObject, "valid_listener", listener != null);
        QNRTCNative.reportEvent(PlatformEvent.PlatformEventType.APIFired, new EventAPIFired(API.SetAudioFrameListener, jsonObject.toString()));

        // Passing null unregisters the current listener and forgets it.
        if (listener == null) {
            mAudioManager.removeAudioFrameListener(mAudioFrameListener);
            mAudioFrameListener = null;
            return;
        }
        // The previous listener is removed first, so the manager never holds two listeners from
        // this track.
        if (mAudioFrameListener != null) {
            mAudioManager.removeAudioFrameListener(mAudioFrameListener);
        }
        mAudioFrameListener = listener;
        mAudioManager.addAudioFrameListener(listener);
    }

    @Override
    public void destroy() {
        // Removes the listener directly from the dispatcher's list under the manager lock; the
        // removal is skipped when no dispatcher exists, but the field is still cleared.
        if (mAudioManager != null && mAudioFrameListener != null) {
            if (mAudioManager.frameDispatcher != null) {
                AudioTrackManager.AudioFrameDispatcher dispatcher = mAudioManager.frameDispatcher;
                synchronized (mAudioManager.lock) {
                    dispatcher.listeners.remove(mAudioFrameListener);
                }
            }
            mAudioFrameListener = null;
        }
        // The parent's native teardown runs only after the listener has been detached.
        super.destroy();
    }

    native private static void nativeSetVolume(long nativeTrack, double volume);

    native private static float nativeGetVolume(long nativeTrack);
}
