/*
 * Passes each video frame to a downstream VideoSink and can also hand an NV21 copy of it to a
 * QNVideoFrameListener. The listener is called first, and then the original frame goes unchanged
 * to the current target when forwarding is enabled. Every public method is synchronized on the
 * proxy, so changing the listener or target, or calling reset, cannot interleave with a frame in
 * progress. Conversion buffers live in one FrameBuffers object, created on the first frame that
 * has a listener and dropped by reset.
 */
package com.qiniu.droid.rtc.renderer.yuvframe;

import com.qiniu.droid.rtc.QNVideoFrameListener;
import com.qiniu.droid.rtc.QNVideoFrameType;
import com.qiniu.droid.rtc.util.Logger;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.webrtc.NV21Buffer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;
import org.webrtc.YuvHelper;

public final class VideoSinkProxy implements VideoSink
{
  public boolean forwardedEnabled = true;

  private boolean started = false;
  private boolean targetPending = false;

  private VideoSink target;

  private QNVideoFrameListener frameListener;
  private FrameBuffers frameBuffers;

  @Override
  public synchronized final void onFrame(VideoFrame frame) {
    if (frameListener != null) {

      if (frameBuffers == null) {
        frameBuffers = new FrameBuffers();
      }
      FrameBuffers buffers = frameBuffers;
      VideoFrame.Buffer buffer = frame.getBuffer();
      NV21Buffer nv21Buffer;
      if (buffer instanceof NV21Buffer) {
        nv21Buffer = (NV21Buffer) buffer;
      } else {
        VideoFrame.I420Buffer i420Buffer;
        boolean converted;
        if (buffer instanceof VideoFrame.I420Buffer) {
          i420Buffer = (VideoFrame.I420Buffer) buffer;
          converted = false;
        } else {
          i420Buffer = buffer.toI420();
          converted = true;
        }
        // I420 uses 12 bits per pixel. For 640x480 that is 307200 luma bytes plus two 76800-byte
        // chroma planes, giving 460800 bytes.
        int frameSize = buffer.getWidth() * buffer.getHeight() * 3 / 2;
        if (buffers.i420Data == null || buffers.i420Data.capacity() <= frameSize) {
          buffers.i420Data = ByteBuffer.allocateDirect(frameSize);
        }
        // pack the three planes into one contiguous I420 buffer
        YuvHelper.I420Rotate(i420Buffer.getDataY(), i420Buffer.getStrideY(),
                i420Buffer.getDataU(), i420Buffer.getStrideU(),
                i420Buffer.getDataV(), i420Buffer.getStrideV(),
                buffers.i420Data, i420Buffer.getWidth(), i420Buffer.getHeight(), 0);
        // Only the copy made by toI420 is released; the frame's own buffer still belongs to the
        // caller and is forwarded below.
        if (converted) {
          i420Buffer.release();
        }
        ((Buffer) buffers.i420Data).rewind();
        if (buffers.nv21Data == null || buffers.nv21Data.capacity() <= frameSize) {
          buffers.nv21Data = ByteBuffer.allocateDirect(frameSize);
        }
        byte[] i420Bytes = buffers.i420Data.array();
        byte[] nv21Array = buffers.nv21Data.array();
        int width = buffer.getWidth();
        int height = buffer.getHeight();
        if (nv21Array == null) {
          nv21Array = new byte[i420Bytes.length];
        }
        int ySize = width * height;
        // uEnd marks the end of the U plane and the start of the V plane: ySize + ySize/4. For
        // 640x480 it is 384000, so V occupies bytes 384000 to 460799.
        int uEnd = ySize / 4 + ySize;
        System.arraycopy(i420Bytes, 0, nv21Array, 0, ySize);
        // interleave the V and U planes as NV21 (V first)
        int uIndex = ySize;
        int dstIndex = ySize;
        int vIndex = uEnd;
        // Each pass writes one V byte and then one U byte. For 640x480 the 76800 passes fill bytes
        // 307200 to 460799 of the output.
        while (uIndex < uEnd) {
          nv21Array[dstIndex] = i420Bytes[vIndex];
          nv21Array[dstIndex + 1] = i420Bytes[uIndex];
          uIndex++;
          vIndex++;
          dstIndex += 2;
        }
        ((Buffer) buffers.nv21Data).rewind();
        if (buffers.nv21Bytes == null || buffers.nv21Bytes.length != frameSize) {
          buffers.nv21Bytes = new byte[frameSize];
        }
        ((Buffer) buffers.nv21Data).position(0);
        ((Buffer) buffers.nv21Data).limit(buffers.nv21Bytes.length);
        buffers.nv21Data.get(buffers.nv21Bytes);
        // nv21Bytes is kept and refilled for later frames of the same size, so the wrapped array
        // is reused from frame to frame.
        nv21Buffer = new NV21Buffer(buffers.nv21Bytes, buffer.getWidth(), buffer.getHeight(), null);
      }
      frameListener.onYUVFrameAvailable(nv21Buffer.getData(),
              QNVideoFrameType.YUV_NV21,
              nv21Buffer.getWidth(),
              nv21Buffer.getHeight(),
              frame.getRotation(),
              frame.getTimestampNs());
    }

    // A local copy of target is used here, and forwarding does not depend on whether a listener is
    // set. With no target, processing ends after the listener call.
    VideoSink localTarget = this.target;
    if (localTarget == null)
    {
      return;
    }

    if (this.forwardedEnabled)
      localTarget.onFrame(frame);

    if (!this.targetPending)
    {
      this.targetPending=true;
    }

    if (!this.started)
    {
      this.started = true;
    }
  }

  public synchronized final void setFrameListener(QNVideoFrameListener listener){
    this.frameListener = listener;
  }

  /**
   * A non-null target clears targetPending. Passing null stops forwarding but leaves the flags
   * unchanged.
   */
  public synchronized final void setTarget(VideoSink target)
  {
    Logger.debug("setTarget()");

    this.target = target;

    if (target != null)
      this.targetPending = false;
  }

  /**
   * Clears the listener, conversion buffers and target, but leaves forwardedEnabled, started and
   * targetPending as they were.
   */
  public synchronized final void reset()
  {
    frameListener=null;
    frameBuffers=null;
    target = null;
  }
}
