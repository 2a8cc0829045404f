/*
 * Supplies screen-share frames to the shared video source pipeline by creating a screen capturer
 * once, and only when screen capture is supported. Frame listeners and image replacement are
 * ignored for this source. Dispose releases the base resources first and then the capturer.
 */
package com.qiniu.droid.rtc.media;

import com.qiniu.droid.rtc.QNScreenVideoTrack;
import com.qiniu.droid.rtc.QNVideoFrameListener;
import com.qiniu.droid.rtc.capture.screen.ScreenCaptureHelper;
import com.qiniu.droid.rtc.model.QNImage;

import org.webrtc.VideoCapturer;

/**
 * 录屏分享 RTC Video Source <br>
 */
public final class ScreenVideoTrackSource extends RTCVideoTrackSource {

    private VideoCapturer screenCapturer;

    @Override
    VideoCapturer createVideoCapturer() {
        // Reuses the existing capturer, so repeated calls never build a second one.
        if (screenCapturer != null) {
            return screenCapturer;
        }
        // The capturer stays null when screen capture is unsupported; the base startCapture then
        // logs an error and returns.
        if (QNScreenVideoTrack.isScreenCaptureSupported()) {
            screenCapturer = ScreenCaptureHelper.createCapturer();
        }
        return screenCapturer;
    }

    @Override
    public void dispose() {
        super.dispose();
        if (screenCapturer != null) {
            screenCapturer.dispose();
            screenCapturer = null;
        }
    }

    @Override
    public void setVideoFrameListener(QNVideoFrameListener listener) {
        // do nothing;
    }

    @Override
    public void replaceVideoWithImage(QNImage image) {
        // do nothing;
    }
}
