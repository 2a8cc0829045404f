// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine internals, vendor SDK, not served): the capturer behind app-fed video; it
// only keeps the observer that ExternalVideoSource hands each frame to.
package com.qiniu.droid.rtc.capture.external;

import android.content.Context;

import org.webrtc.CapturerObserver;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSink;

public final class ExternalVideoCapturer implements VideoCapturer {
    public CapturerObserver capturerObserver;
    public VideoSink frameSink;

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver observer) {
        capturerObserver = observer;
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        if (capturerObserver != null) {
            capturerObserver.onCapturerStarted(true);
        }
    }

    @Override
    public void stopCapture() {
        if (capturerObserver != null) {
            capturerObserver.onCapturerStopped();
        }
    }

    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
    }

    @Override
    public void dispose() {
        frameSink = null;
    }

    @Override
    public boolean isScreencast() {
        return false;
    }
}
