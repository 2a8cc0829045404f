package com.qiniu.droid.rtc;

public interface QNMicrophoneAudioTrack extends QNLocalAudioTrack {

    /**
     * Create Audio Mixer
     *
     * @param filePath   Audio filepath to audio mix
     * @param mixerListener Mix callback
     * @return QNAudioMixer
     */
    QNAudioMixer createAudioMixer(String filePath, QNAudioMixerListener mixerListener);

    /**
     * Set microphone event listener
     *
     * @param eventListener QNMicrophoneEventListener
     */

    void setMicrophoneEventListener(QNMicrophoneEventListener eventListener);
}
