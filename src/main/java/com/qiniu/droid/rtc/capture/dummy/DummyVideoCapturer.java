/*
 * Implements the WebRTC VideoCapturer contract with no camera. initialize only keeps the observer,
 * every capture lifecycle call does nothing, and the capturer reports that it is not a screencast.
 */
package com.qiniu.droid.rtc.capture.dummy;

import android.content.Context;

import org.webrtc.CapturerObserver;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSink;

public final class DummyVideoCapturer implements VideoCapturer {

    public CapturerObserver observer;
    public VideoSink sink;

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
        // The observer is kept in a public field, so frames can be pushed to it from outside. The
        // surface helper and context are not kept.
        observer = capturerObserver;
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
    }

    @Override
    public void stopCapture() {
    }

    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
    }

    @Override
    public void dispose() {
    }

    @Override
    public boolean isScreencast() {
        return false;
    }
}
