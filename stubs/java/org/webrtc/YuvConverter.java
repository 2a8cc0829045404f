// Stand-in for org.webrtc (the WebRTC fork inside the Qiniu RTC engine, vendor SDK, not served): reads a texture back as I420; that needs a GL context, which this host lacks.
package org.webrtc;

public class YuvConverter {
    private boolean released;

    public VideoFrame.I420Buffer convert(VideoFrame.TextureBuffer textureBuffer) {
        throw new UnsupportedOperationException("texture read-back needs a GL context (released=" + released + ")");
    }

    public void release() {
        released = true;
    }
}
