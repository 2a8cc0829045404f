// Stand-in for org.webrtc (the WebRTC fork inside the Qiniu RTC engine, vendor SDK, not served): lists the android.hardware.Camera devices. Opening a camera is a
// device this host lacks, so no capturer is made (the caller logs and goes on without one).
package org.webrtc;

import android.hardware.Camera;

public class Camera1Enumerator implements CameraEnumerator {
    private final boolean captureToTexture;
    private boolean needPreviewCallback;

    public Camera1Enumerator(boolean captureToTexture) {
        this.captureToTexture = captureToTexture;
    }

    public void setNeedPreviewCallback(boolean needPreviewCallback) {
        this.needPreviewCallback = needPreviewCallback;
    }

    @Override
    public String[] getDeviceNames() {
        int count = Camera.getNumberOfCameras();
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            names[i] = "Camera " + i + ", Facing " + (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back")
                    + ", Orientation " + info.orientation;
        }
        return names;
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return deviceName.contains("Facing front");
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        Logging.w("Camera1Enumerator", "no camera capturer on this host for " + deviceName
                + " (texture=" + captureToTexture + ", previewCallback=" + needPreviewCallback + ")");
        return null;
    }
}
