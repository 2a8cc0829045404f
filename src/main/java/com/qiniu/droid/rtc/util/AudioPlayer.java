/*
 * Wraps an AudioTrack that other code creates and assigns. Writes and volume changes take effect
 * only while the playing flag is set and a track exists. release stops and frees the track and
 * clears both.
 */
package com.qiniu.droid.rtc.util;

import android.media.AudioTrack;
import android.os.Build;

public final class AudioPlayer {
    public boolean playing = false;
    public AudioTrack audioTrack;

    public void release() {
        if (audioTrack != null) {
            playing = false;
            // Stops the track only if it is playing, then releases it. After this audioTrack is
            // null, so later writes and volume calls do nothing.
            if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                audioTrack.stop();
            }
            audioTrack.release();
            audioTrack = null;
        }
    }

    public void write(byte[] audioData, int offsetInBytes, int sizeInBytes) {
        if (playing && audioTrack != null) {
            audioTrack.write(audioData, offsetInBytes, sizeInBytes);
        }
    }

    public void setVolume(float gain) {
        if (playing && audioTrack != null) {
            // AudioTrack.setVolume exists from API 21 (Lollipop). Older devices only get a
            // warning.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                audioTrack.setVolume(gain);
            } else {
                Logger.warn("device can not support adjust player volume.");
            }
        }
    }
}
