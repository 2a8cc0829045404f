// Stand-in for org.webrtc (the WebRTC fork inside the Qiniu RTC engine, vendor SDK, not served): draws textures into the bound framebuffer (a renderer: nothing is drawn on this host).
package org.webrtc;

public class GlRectDrawer {
    public void release() {
    }
}
