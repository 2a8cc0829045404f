// Stand-in for com.qiniu.droid.rtc.renderer.audio (Qiniu RTC engine audio internals, vendor SDK, not served): mixes a music file into the microphone
// signal. Decoding and playback are a device this host lacks; the mixer keeps its volumes and state, reports
// state changes to its listener and reads the file's duration.
package com.qiniu.droid.rtc.renderer.audio;

import android.media.MediaExtractor;

import com.qiniu.droid.rtc.common.AudioMixingListener;
import com.qiniu.droid.rtc.util.AudioPlayer;
import com.qiniu.droid.rtc.util.MediaUtils;

public final class AudioMixingManager {
    public final AudioTrackManager.MixingSource mixingSource;
    public final AudioTrackManager audioDevice;
    public final MusicRenderer audioMusicRenderer = new MusicRenderer();
    public final AudioPlayer audioPlayer = new AudioPlayer();
    public AudioMixingListener listener;
    public float micVolume = 1.0f;
    public float musicVolume = 1.0f;
    public float playVolume = 1.0f;
    public float earMonitorVolume = 1.0f;
    public boolean earMonitorEnabled;
    private String musicPath;
    private boolean playing;

    public AudioMixingManager(AudioTrackManager.MixingSource mixingSource, AudioTrackManager audioDevice) {
        this.mixingSource = mixingSource;
        this.audioDevice = audioDevice;
    }

    public void start(String path, int loopNum) {
        musicPath = path;
        playing = true;
        if (listener != null) {
            listener.onPreparing();
        }
    }

    public void pause() {
        if (playing) {
            playing = false;
            if (listener != null) {
                listener.onPaused();
            }
        }
    }

    public void resume() {
        if (!playing && musicPath != null) {
            playing = true;
            if (listener != null) {
                listener.onResumed();
            }
        }
    }

    public void stop() {
        if (musicPath != null) {
            playing = false;
            musicPath = null;
            if (listener != null) {
                listener.onStopped();
            }
        }
    }

    public void release() {
        stop();
        audioPlayer.release();
        listener = null;
    }

    /**
     * Duration of the current music file in microseconds, 0 when unknown.
     */
    public long getDuration() {
        String durationMs = musicPath == null ? null : MediaUtils.extractDuration(musicPath);
        return durationMs == null ? 0 : Long.parseLong(durationMs) * 1000;
    }

    public static final class MusicRenderer {
        public AudioMixingListener listener;
        public MediaExtractor extractor;

        public void setSeekTo(long timeUs) {
            if (extractor != null) {
                extractor.seekTo(timeUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            }
        }
    }
}
