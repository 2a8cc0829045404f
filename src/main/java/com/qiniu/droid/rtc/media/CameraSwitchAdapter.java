/*
 * Bridges a camera switch result to the SDK. Each outcome is first recorded on the native side and
 * then forwarded to the optional caller callback. Success records a device change naming the new
 * facing, and failure reports an SDK error carrying the description.
 */
package com.qiniu.droid.rtc.media;

import com.qiniu.droid.rtc.QNCameraSwitchResultCallback;
import com.qiniu.droid.rtc.core.QNRTCNative;
import com.qiniu.droid.rtc.qos.PlatformEvent;

import org.webrtc.CameraVideoCapturer;

public final class CameraSwitchAdapter implements CameraVideoCapturer.CameraSwitchHandler {

    final CameraVideoTrackSource source;
    final QNCameraSwitchResultCallback callback;

    public CameraSwitchAdapter(CameraVideoTrackSource videoTrackSource, QNCameraSwitchResultCallback callback) {
        this.source = videoTrackSource;
        this.callback = callback;
    }

    /**
     * Called on success. facing=true if the camera is now front facing.
     */
    @Override
    public void onCameraSwitchDone(boolean facing) {
        // Recorded before the callback, so the native side logs the switch even when no callback
        // was given; true maps to Front and false to Back.
        QNRTCNative.recordPlatformEvent(PlatformEvent.PlatformEventType.DeviceChanged, new PlatformEvent.EventDeviceChanged(PlatformEvent.EventDeviceChanged.CAMERA, facing ? "Front" : "Back"));
        if (callback != null) {
            callback.onSwitched(facing);
        }
    }

    /**
     * Called on failure to switch camera. "errorDescription" is a human-readable error message.
     */
    @Override
    public void onCameraSwitchError(String errorDescription) {
        // The same description goes to the native error report and to the callback.
        QNRTCNative.platformErrorHappened(new PlatformEvent.EventSDKError(23001, errorDescription));
        if (callback != null) {
            callback.onError(errorDescription);
        }
    }
}
