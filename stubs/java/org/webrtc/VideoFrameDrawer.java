// Stand-in for org.webrtc (the WebRTC fork inside the Qiniu RTC engine, vendor SDK, not served): draws a frame with a drawer (a renderer: nothing is drawn on this host).
package org.webrtc;

public class VideoFrameDrawer {
    public void drawFrame(VideoFrame frame, GlRectDrawer drawer) {
    }

    public void release() {
    }
}
