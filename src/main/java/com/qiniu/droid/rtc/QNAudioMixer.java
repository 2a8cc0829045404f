/*
 * Plays a music file into the outgoing audio mix through the shared mixed-audio renderer, and
 * reports each public control call as an API-fired platform event. The constructor takes the
 * renderer from RendererHelper and installs itself as listener on both the manager and its music
 * renderer, so playback callbacks arrive here. Each callback is reposted to the main looper, where
 * the current state is updated and the app's listener is told. When no renderer is available,
 * control calls only report their event and the queries fall back to the file's metadata or to
 * zero.
 */
package com.qiniu.droid.rtc;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.droid.rtc.util.JsonUtils;
import com.qiniu.droid.rtc.util.Logger;
import com.qiniu.droid.rtc.util.MediaUtils;
import com.qiniu.droid.rtc.core.QNRTCNative;
import com.qiniu.droid.rtc.core.RendererHelper;
import com.qiniu.droid.rtc.common.AudioMixingListener;
import com.qiniu.droid.rtc.qos.PlatformEvent;
import com.qiniu.droid.rtc.renderer.audio.AudioMixingManager;

import org.json.JSONObject;

public class QNAudioMixer implements AudioMixingListener {
    private final String mMusicPath;
    private final AudioMixingManager mAudioMixingManager;
    //Mixer 回调接口
    private final QNAudioMixerListener mAudioMixerListener;
    private volatile QNAudioMixerState mCurrentMixerState;
    private Handler mMainHandler;
    /**
     * Cached duration in microseconds; zero means not yet known, so a zero result is looked up
     * again on every call.
     */
    private long mDurationUs;
    /**
     * These flags make getDuration and getCurrentPosition report their API event only on their
     * first call for this mixer.
     */
    private boolean mIsGetDurationFired;
    private boolean mIsGetCurrentPosFired;

    protected QNAudioMixer(String musicPath, QNAudioMixerListener listener) {
        this.mMusicPath = musicPath;
        this.mAudioMixerListener = listener;
        mAudioMixingManager = RendererHelper.getMixedAudioRenderer();
        mMainHandler = new Handler(Looper.getMainLooper());

        if (null != mAudioMixingManager) {
            mAudioMixingManager.listener = this;
            if (null != mAudioMixingManager.audioMusicRenderer) {
                mAudioMixingManager.audioMusicRenderer.listener = this;
            }
        }
    }

    /**
     * 开始播放混音音乐
     */
    public void start() {
        // Plays the music once.
        start(1);
    }

    /**
     * 开始播放混音音乐
     *
     * @param loopNum 循环次数
     */
    public void start(int loopNum) {
        // loopNum is passed on unchanged and recorded as loop_times, so start(3) reports
        // {"loop_times":3}.
        if (null != mAudioMixingManager) {
            mAudioMixingManager.start(mMusicPath, loopNum);
        }
        JSONObject data = new JSONObject();
        JsonUtils.put(data, "loop_times", loopNum);
        QNRTCNative.reportPlatformEvent(PlatformEvent.PlatformEventType.APIFired, new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.AudioMixerStart, data.toString()));
    }

    /**
     * 停止播放混音音乐
     */
    public void stop() {
        if (null != mAudioMixingManager) {
            mAudioMixingManager.stop();
        }
        QNRTCNative.reportPlatformEvent(PlatformEvent.PlatformEventType.APIFired, new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.AudioMixerStop));
    }

    /**
     * 恢复播放混音音乐
     */
    public void resume() {
        if (null != mAudioMixingManager) {
            mAudioMixingManager.resume();
        }
        QNRTCNative.reportPlatformEvent(PlatformEvent.PlatformEventType.APIFired, new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.AudioMixerResume));
    }

    /**
     * 暂停播放混音音乐
     */
    public void pause() {
        if (null != mAudioMixingManager) {
            mAudioMixingManager.pause();
        }
        QNRTCNative.reportPlatformEvent(PlatformEvent.PlatformEventType.APIFired, new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.AudioMixerPause));
    }

    /**
     * 获取混音音乐总时长
     *
     * @return 音乐总时长（微秒）
     */
    public long getDuration() {
        if (!mIsGetDurationFired) {
            QNRTCNative.reportPlatformEvent(PlatformEvent.PlatformEventType.APIFired, new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.AudioMixerGetDuration));
            mIsGetDurationFired = true;
        }

        if (0 != mDurationUs) {
            return mDurationUs;
        }

        // The renderer's duration is preferred when it is non-zero. Otherwise the file's metadata
        // gives milliseconds, which are scaled to microseconds: "215000" becomes 215000000, and a
        // null string gives 0.
        if (null != mAudioMixingManager && 0 != mAudioMixingManager.getDuration()) {
            mDurationUs = mAudioMixingManager.getDuration();
        } else {
            String durationMsStr = MediaUtils.extractDuration(mMusicPath);
            mDurationUs = (null != durationMsStr ? Long.parseLong(durationMsStr) : 0) * 1000;
        }
        return mDurationUs;
    }

    /**
     * 获取混音音乐当前的播放位置
     *
     * @return 音乐当前的播放位置（微秒）
     */
    public long getCurrentPosition() {
        if (!mIsGetCurrentPosFired) {
            QNRTCNative.reportPlatformEvent(PlatformEvent.PlatformEventType.APIFired, new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.AudioMixerGetCurrentPosition));
            mIsGetCurrentPosFired = true;
        }
        // The position is the extractor's current sample time in microseconds; if any link in this
        // chain is null, the result is 0.
        if (null != mAudioMixingManager && null != mAudioMixingManager.audioMusicRenderer && null != mAudioMixingManager.audioMusicRenderer.extractor) {
            return mAudioMixingManager.audioMusicRenderer.extractor.getSampleTime();
        }
        return 0;
    }

    /**
     * 调整混音音乐播放进度
     *
     * @param time 调整后的时间戳(微秒)
     */
    public void seekTo(long time) {
        if (null != mAudioMixingManager && null != mAudioMixingManager.audioMusicRenderer) {
            // The seek goes to the music renderer, while time_us is reported whether or not a
            // renderer exists.
            mAudioMixingManager.audioMusicRenderer.setSeekTo(time);
        }
        JSONObject data = new JSONObject();
        JsonUtils.put(data, "time_us", time);
        QNRTCNative.reportPlatformEvent(PlatformEvent.PlatformEventType.APIFired, new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.AudioMixerSeekTo, data.toString()));
    }

    /**
     * 设置混音过程中麦克风和音乐的音量
     *
     * @param micVolume   麦克风音量，范围为 0 ~ 1
     * @param musicVolume 音乐音量，范围为 0 ~ 1
     */
    public void setMixingVolume(float micVolume, float musicVolume) {
        if (null != mAudioMixingManager) {
            // Each volume is checked on its own against the closed range 0 to 1. An out-of-range
            // value is only logged and keeps the previous setting, so setMixingVolume(0.5f, 1.5f)
            // changes only the microphone volume. The event still records both requested values.
            if (micVolume < 0 || micVolume > 1) {
                Logger.d("Invalid microphone mixing volume : " + micVolume);
            } else {
                mAudioMixingManager.micVolume = micVolume;
            }

            if (musicVolume < 0 || musicVolume > 1) {
                Logger.d("Invalid music mixing volume : " + musicVolume);
            } else {
                mAudioMixingManager.musicVolume = musicVolume;
            }
        }
        JSONObject data = new JSONObject();
        JsonUtils.put(data, "microphone_volume", micVolume);
        JsonUtils.put(data, "music_volume", musicVolume);
        QNRTCNative.reportPlatformEvent(PlatformEvent.PlatformEventType.APIFired, new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.AudioMixerSetMixingVolume, data.toString()));
    }

    /**
     * 设置混音音乐本地播放音量
     *
     * @param volume 本地播放音乐，范围为 0 ~ 1
     */
    public void setPlayingVolume(float volume) {
        if (null != mAudioMixingManager) {
            if (volume < 0 || volume > 1) {
                Logger.d("Invalid playing volume : " + volume);
            } else {
                // playVolume is always stored, but it is applied to the player at once only while
                // ear monitoring is off, because with monitoring on the player runs at
                // earMonitorVolume.
                mAudioMixingManager.playVolume = volume;
                if (!mAudioMixingManager.earMonitorEnabled && null != mAudioMixingManager.audioPlayer) {
                    mAudioMixingManager.audioPlayer.setVolume(mAudioMixingManager.playVolume);
                }
            }
        }
        JSONObject data = new JSONObject();
        JsonUtils.put(data, "volume", volume);
        QNRTCNative.reportPlatformEvent(PlatformEvent.PlatformEventType.APIFired, new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.AudioMixerSetPlayingVolume, data.toString()));
    }

    /**
     * 设置是否开启耳返功能
     */
    public void enableEarMonitor(boolean enable) {
        // Toggling ear monitoring switches the player between earMonitorVolume (on) and playVolume
        // (off); with no player, only the flag changes. No API event is reported for this call.
        if (null != mAudioMixingManager) {
            mAudioMixingManager.earMonitorEnabled = enable;
            if (mAudioMixingManager.earMonitorEnabled && null != mAudioMixingManager.audioPlayer) {
                mAudioMixingManager.audioPlayer.setVolume(mAudioMixingManager.earMonitorVolume);
                return;
            }
            if (!mAudioMixingManager.earMonitorEnabled && null != mAudioMixingManager.audioPlayer) {
                mAudioMixingManager.audioPlayer.setVolume(mAudioMixingManager.playVolume);
            }
        }
    }

    @Override
    public void onPlaying(long duration, long passed) {
        // Posting keeps listener calls on the main thread, in callback order.
        // onStateChanged(MIXING) fires only on the first onPlaying after another state, while
        // onMixing fires on every call with the duration argument; passed is not forwarded.
        mMainHandler.post(() -> {
            if (mCurrentMixerState != QNAudioMixerState.MIXING) {
                mCurrentMixerState = QNAudioMixerState.MIXING;
                if (null != mAudioMixerListener) {
                    mAudioMixerListener.onStateChanged(mCurrentMixerState);
                }
            }
            if (null != mAudioMixerListener) {
                mAudioMixerListener.onMixing(duration);
            }
        });
    }

    /**
     * Preparing and resuming leave the state alone; it returns to MIXING with the next onPlaying.
     */
    @Override
    public void onPreparing() {
    }

    @Override
    public void onResumed() {
    }

    @Override
    public void onStopped() {
        mMainHandler.post(() -> {
            // Stopped, paused and completed set their state and notify the listener even if the
            // state is unchanged.
            mCurrentMixerState = QNAudioMixerState.STOPPED;
            if (null != mAudioMixerListener) {
                mAudioMixerListener.onStateChanged(mCurrentMixerState);
            }
        });
    }

    @Override
    public void onPaused() {
        mMainHandler.post(() -> {
            mCurrentMixerState = QNAudioMixerState.PAUSED;
            if (null != mAudioMixerListener) {
                mAudioMixerListener.onStateChanged(mCurrentMixerState);
            }
        });
    }

    @Override
    public void onCompleted() {
        mMainHandler.post(() -> {
            mCurrentMixerState = QNAudioMixerState.COMPLETED;
            if (null != mAudioMixerListener) {
                mAudioMixerListener.onStateChanged(mCurrentMixerState);
            }
        });
    }

    @Override
    public void onError(int errorCode) {
        // Error codes are passed through without changing the mixer state.
        mMainHandler.post(() -> {
            if (null != mAudioMixerListener) {
                mAudioMixerListener.onError(errorCode);
            }
        });
    }
}
