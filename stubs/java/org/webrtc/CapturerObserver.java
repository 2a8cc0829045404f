// Stand-in for org.webrtc (the WebRTC fork inside the Qiniu RTC engine, vendor SDK, not served): receives capture events and frames from a capturer.
package org.webrtc;

public interface CapturerObserver {
    void onCapturerStarted(boolean success);

    void onCapturerStopped();

    void onCapturerStoppedInCapturerThread();

    void onFrameCaptured(VideoFrame frame);
}
