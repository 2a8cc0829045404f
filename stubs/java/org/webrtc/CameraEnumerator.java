// Stand-in for org.webrtc (the WebRTC fork inside the Qiniu RTC engine, vendor SDK, not served): lists cameras and makes capturers.
package org.webrtc;

public interface CameraEnumerator {
    String[] getDeviceNames();

    boolean isFrontFacing(String deviceName);

    CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler);
}
