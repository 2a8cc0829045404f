/*
 * Microphone-backed local audio track. init stores the AudioTrackManager through the parent and
 * then applies the microphone config, so configuration depends on the manager already being set.
 * Configuration disables the manager, sets its sample rate and channel count from the config's
 * audio quality, and switches both the system audio mode and the device module between
 * communication and normal mode. The track also creates audio mixers for a given URL and routes
 * microphone events to a listener stored in the manager.
 */
package com.qiniu.droid.rtc.track;

import android.media.AudioManager;

import com.qiniu.droid.rtc.QNAudioMixer;
import com.qiniu.droid.rtc.QNAudioMixerListener;
import com.qiniu.droid.rtc.QNInnerClassUtil;
import com.qiniu.droid.rtc.QNMicrophoneAudioTrack;
import com.qiniu.droid.rtc.QNMicrophoneAudioTrackConfig;
import com.qiniu.droid.rtc.QNMicrophoneEventListener;
import com.qiniu.droid.rtc.util.JsonUtils;
import com.qiniu.droid.rtc.core.QNRTCNative;
import com.qiniu.droid.rtc.qos.PlatformEvent;
import com.qiniu.droid.rtc.qos.PlatformEvent.EventAPIFired;
import com.qiniu.droid.rtc.qos.PlatformEvent.EventAPIFired.API;
import com.qiniu.droid.rtc.renderer.audio.AudioTrackManager;

import org.json.JSONObject;

public class MicrophoneAudioTrackImpl extends LocalAudioTrackImpl implements QNMicrophoneAudioTrack {
    public MicrophoneAudioTrackImpl(long nativeTrack) {
        super(nativeTrack);
    }

    public void init(AudioTrackManager audioManager, QNMicrophoneAudioTrackConfig microphoneAudioTrackConfig) {
        // Order matters: configMicrophoneAudioInternal reads mAudioManager, which super.init sets.
        super.init(audioManager);
        configMicrophoneAudioInternal(microphoneAudioTrackConfig);
    }

    @Override
    public QNAudioMixer createAudioMixer(String audioUrl, QNAudioMixerListener listener) {
        JSONObject jsonObject = new JSONObject();
        // A null URL is recorded as an empty string, so the event is still reported before the
        // method returns.
        JsonUtils.put(jsonObject, "music_path", audioUrl != null ? audioUrl : "");
        JsonUtils.put(jsonObject, "valid_listener", listener != null);
        QNRTCNative.reportEvent(PlatformEvent.PlatformEventType.APIFired, new EventAPIFired(API.CreateAudioMixer, jsonObject.toString()));
        // A null URL yields no mixer.
        if (null == audioUrl){
            return null;
        }
        return QNInnerClassUtil.innerCreateAudioMixer(audioUrl, listener);
    }

    @Override
    public void setMicrophoneEventListener(QNMicrophoneEventListener listener) {
        // If the manager or its microphone event holder is missing, the listener is not stored,
        // but the event is reported anyway.
        if (mAudioManager != null && mAudioManager.microphoneEvent != null) {
            mAudioManager.microphoneEvent.listener = listener;
        }

        JSONObject jsonObject = new JSONObject();
        JsonUtils.put(jsonObject, "valid_listener", listener != null);
        QNRTCNative.reportEvent(PlatformEvent.PlatformEventType.APIFired, new EventAPIFired(API.SetMicrophoneEventListener, jsonObject.toString()));
    }

    private void configMicrophoneAudioInternal(QNMicrophoneAudioTrackConfig microphoneAudioTrackConfig) {
        // With no manager, the config is ignored entirely.
        if (mAudioManager != null) {
            // The manager is disabled before its sample rate and channel count are reconfigured;
            // this method does not re-enable it.
            mAudioManager.setEnabled(false);
            mAudioManager.configure(microphoneAudioTrackConfig.getAudioQuality().getSampleRate(),
                    microphoneAudioTrackConfig.getAudioQuality().getChannelCount());
            // The flag is kept on the manager and drives both the Android audio mode
            // (MODE_IN_COMMUNICATION when true, MODE_NORMAL when false) and the device module,
            // when one exists.
            mAudioManager.communicationMode = microphoneAudioTrackConfig.isCommunicationModeOn();
            mAudioManager.audioManager.setMode(mAudioManager.communicationMode ?
                    AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
            if (mAudioManager.audioDeviceModule != null) {
                mAudioManager.audioDeviceModule.setUseCommunicationMode(mAudioManager.communicationMode);
            }
        }
    }
}
