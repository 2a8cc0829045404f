// Stand-in for com.qiniu.droid.rtc.renderer.audio (Qiniu RTC engine audio internals, vendor SDK, not served): the engine's audio device. It owns the
// Java audio device module handed to the factory, the audio route (read from and set on AudioManager), the
// microphone format and volume state and the audio frame listeners. Capture and playback are a device this host
// lacks: pushed PCM is not played anywhere.
package com.qiniu.droid.rtc.renderer.audio;

import android.content.Context;
import android.media.AudioManager;

import com.qiniu.droid.rtc.QNAudioFormat;
import com.qiniu.droid.rtc.QNAudioFrameListener;
import com.qiniu.droid.rtc.QNMicrophoneEventListener;
import com.qiniu.droid.rtc.QNRTCSetting;
import com.qiniu.droid.rtc.model.QNAudioDevice;

import org.webrtc.audio.JavaAudioDeviceModule;

import java.util.ArrayList;
import java.util.List;

public final class AudioTrackManager {
    public final Object lock = new Object();
    public final Object listenersLock = new Object();
    public final AudioManager audioManager;
    public final BluetoothScoController bluetoothSco;
    public final AudioController audioController = new AudioController();
    public final MixingSource mixingSource = new MixingSource();
    public final MicrophoneEvent microphoneEvent = new MicrophoneEvent();
    public final VolumeState volumeState = new VolumeState();
    public AudioRouteCallback routeCallback;
    public JavaAudioDeviceModule audioDeviceModule;
    public AudioFrameDispatcher frameDispatcher;
    public QNAudioDevice currentDevice;
    public QNAudioFormat audioFormat = new QNAudioFormat(1, 48000, 16);
    public boolean communicationMode = true;
    private final Context context;
    private boolean enabled = true;
    private boolean customEnabled;

    public AudioTrackManager(Context context, QNRTCSetting setting) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        bluetoothSco = new BluetoothScoController(audioManager);
    }

    public void start() {
        audioDeviceModule = new JavaAudioDeviceModule(context);
        updateRoute();
    }

    public void release() {
        synchronized (listenersLock) {
            frameDispatcher = null;
        }
        if (bluetoothSco.state != 0) {
            bluetoothSco.stopSco();
        }
        audioDeviceModule = null;
    }

    public void setSpeakerphoneEnabled(boolean on) {
        audioManager.setSpeakerphoneOn(on);
        updateRoute();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCustomEnabled(boolean customEnabled) {
        this.customEnabled = customEnabled;
    }

    public void configure(int sampleRate, int channels) {
        audioFormat = new QNAudioFormat(channels, sampleRate, 16);
    }

    public void setAudioParams(int sampleRate, int channels) {
        configure(sampleRate, channels);
    }

    public void addAudioFrameListener(QNAudioFrameListener listener) {
        synchronized (listenersLock) {
            if (frameDispatcher == null) {
                frameDispatcher = new AudioFrameDispatcher();
            }
            frameDispatcher.listeners.add(listener);
        }
    }

    public void removeAudioFrameListener(QNAudioFrameListener listener) {
        synchronized (listenersLock) {
            if (frameDispatcher != null) {
                frameDispatcher.listeners.remove(listener);
            }
        }
    }

    /**
     * App-fed PCM for a custom audio track; there is no audio device here to send it to.
     */
    public void pushAudio(byte[] data) {
    }

    private void updateRoute() {
        QNAudioDevice device;
        if (audioManager.isBluetoothScoOn()) {
            device = QNAudioDevice.BLUETOOTH;
        } else if (audioManager.isWiredHeadsetOn()) {
            device = QNAudioDevice.WIRED_HEADSET;
        } else if (audioManager.isSpeakerphoneOn()) {
            device = QNAudioDevice.SPEAKER_PHONE;
        } else {
            device = QNAudioDevice.EARPIECE;
        }
        if (device != currentDevice) {
            currentDevice = device;
            AudioRouteCallback callback = routeCallback;
            if (callback != null) {
                callback.onAudioDeviceChanged(device);
            }
        }
    }

    public final class AudioController {
        private boolean speakerMuted;

        public void setSpeakerMute(boolean muted) {
            speakerMuted = muted;
            audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL,
                    muted ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE, 0);
        }
    }

    public static final class AudioFrameDispatcher {
        public final List<QNAudioFrameListener> listeners = new ArrayList<>();
    }

    /**
     * Where the mixer's music joins the microphone signal.
     */
    public static final class MixingSource {
    }

    public static final class MicrophoneEvent {
        public QNMicrophoneEventListener listener;
    }

    public static final class VolumeState {
        public double volume = 1.0;
        public double volumeLevel;
    }
}
