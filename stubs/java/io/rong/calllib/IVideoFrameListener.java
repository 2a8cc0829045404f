// Stand-in for RongCloud CallLib (vendor SDK, not served): a hook on the local camera frames. The camera is a
// device here: no frame is ever produced, so a registered listener is never called.
package io.rong.calllib;

public interface IVideoFrameListener {
    CallVideoFrame processVideoFrame(CallVideoFrame frame);
}
