// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine internals, vendor SDK, not served): the conversion buffers VideoSinkProxy
// keeps between frames.
package com.qiniu.droid.rtc.renderer.yuvframe;

import java.nio.ByteBuffer;

final class FrameBuffers {
    ByteBuffer i420Data;
    ByteBuffer nv21Data;
    byte[] nv21Bytes;
}
