/*
 * Receives audio mixing playback events: preparing, progress, pause, resume, stop, completion and
 * an integer error code.
 */
package com.qiniu.droid.rtc.common;

public interface AudioMixingListener {
    void onPreparing();

    void onPlaying(long position, long duration);

    void onStopped();

    void onPaused();

    void onResumed();

    void onCompleted();

    void onError(int err);
}
