// Stand-in for org.webrtc (the WebRTC fork inside the Qiniu RTC engine, vendor SDK, not served): the fork's camera capturer with zoom, focus, exposure, torch and mirror controls.
package org.webrtc;

import java.util.List;

public interface CameraVideoCapturer extends VideoCapturer {
    interface CameraEventsHandler {
        void onCameraError(String errorDescription);

        void onCameraDisconnected();

        void onCameraFreezed(String errorDescription);

        void onCameraOpening(String cameraName);

        int[] onCameraOpened(List<Size> sizes, List<Integer> fpsList);

        void onFirstFrameAvailable(Size selected);

        void onCameraClosed();
    }

    interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String errorDescription);
    }

    void switchCamera(CameraSwitchHandler switchEventsHandler);

    void setCaptureListener(CapturerObserver observer);

    void setMirror(boolean mirror);

    boolean turnLight(boolean on);

    void manualFocus(float x, float y, int viewWidth, int viewHeight);

    void setExposureCompensation(int compensation);

    int getMaxExposureCompensation();

    int getMinExposureCompensation();

    void setZoom(int zoomIndex);

    List<Integer> getZoomRatios();
}
