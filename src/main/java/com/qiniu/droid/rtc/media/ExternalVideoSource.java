/*
 * Turns frames that the caller supplies into WebRTC video frames and hands each one to the
 * capturer's frame sink, if one is set, and to its capturer observer. A frame can hold NV21 bytes
 * or a GL texture. createVideoCapturer makes the one capturer that inputVideoFrame needs. After
 * dispose sets it to null, input is dropped with an error log. Texture frames are read back to
 * I420 through the texture's handler before they are delivered. Once any frame arrives without a
 * positive timestamp, every later frame is stamped from elapsed realtime instead.
 */
package com.qiniu.droid.rtc.media;

import android.os.SystemClock;

import com.qiniu.droid.rtc.QNVideoFrame;
import com.qiniu.droid.rtc.QNVideoFrameListener;
import com.qiniu.droid.rtc.capture.external.ExternalVideoCapturer;
import com.qiniu.droid.rtc.util.Logger;
import com.qiniu.droid.rtc.model.QNImage;
import com.qiniu.droid.rtc.model.QNTexture;

import java.util.concurrent.TimeUnit;

import org.webrtc.NV21Buffer;
import org.webrtc.RendererCommon;
import org.webrtc.TextureBufferImpl;
import org.webrtc.ThreadUtils;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoFrame;
import org.webrtc.YuvConverter;

public final class ExternalVideoSource extends RTCVideoTrackSource {
    private ExternalVideoCapturer capturer;
    private boolean inputLogged;
    private boolean useWallClock;

    @Override
    VideoCapturer createVideoCapturer() {
        // The capturer is created on the first call and reused, so repeated calls return the same
        // instance.
        if (capturer == null) {
            capturer = new ExternalVideoCapturer();
        }
        return capturer;
    }

    @Override
    public void dispose() {
        super.dispose();
        // The null check lets dispose run twice, or run before any capturer was created.
        if (capturer != null) {
            capturer.dispose();
            capturer = null;
        }
    }

    @Override
    public void setVideoFrameListener(QNVideoFrameListener listener) {
        // 外部视频输入不支持设置数据监听
    }

    @Override
    public void replaceVideoWithImage(QNImage image) {
        // 外部视频输入不支持替换视频
    }

    public void inputVideoFrame(QNVideoFrame frame) {
        if (capturer == null) {
            Logger.error("inputVideoFrame error :externalVideoCapturer can't be null!");
            return;
        }

        // Either source is enough; if both are present, the byte buffer wins below.
        if (frame == null || (frame.buffer == null && frame.texture == null)) {
            Logger.error("inputVideoFrame error : frame data can't be null!");
            return;
        }

        // The flag is never reset. A frame with ts 0 followed by one with ts 5000 gives both
        // frames the wall-clock time, so the two clocks are never mixed in one stream.
        if (frame.timestampNs <= 0) useWallClock = true;

        // Only the first accepted frame is logged, to record its size, timestamp and texture type.
        if (!inputLogged) {
            Logger.debug("input " + frame.width +"x"+frame.height+
                    " ts " + frame.timestampNs + "; texture " + (frame.texture == null ? "null" : frame.texture.type));
            inputLogged = true;
        }
        
        VideoFrame.Buffer buffer;
        if (frame.buffer != null) {
            buffer = new NV21Buffer(frame.buffer, frame.width, frame.height, null);
        } else {
            // 纹理帧统一先转成 I420 再进行推流
            YuvConverter converter = new YuvConverter();
            // Any texture type other than OES is treated as RGB, and the texture's transform
            // matrix is converted to an Android Matrix for the buffer.
            VideoFrame.TextureBuffer textureBuffer = new TextureBufferImpl(frame.width, frame.height,
                    frame.texture.type.equals(QNTexture.TextureType.OES) ? VideoFrame.TextureBuffer.Type.OES : VideoFrame.TextureBuffer.Type.RGB,
                    frame.texture.id, RendererCommon.convertMatrixToAndroidGraphicsMatrix(frame.texture.transformMatrix),
                    frame.texture.handler, converter, null);
            buffer = textureBuffer.toI420();    // 转换后需主动 release textureBuffer
            textureBuffer.release();
            // The converter was used on the texture's handler, so it is released there too, queued
            // at the front, and this call waits for it.
            ThreadUtils.invokeAtFrontUninterruptibly(frame.texture.handler, converter::release);
        }
        // Elapsed realtime is in milliseconds and is converted to nanoseconds: 12345 ms becomes
        // 12,345,000,000 ns.
        VideoFrame videoFrame = new VideoFrame(buffer, frame.rotation, useWallClock ?
                TimeUnit.MILLISECONDS.toNanos(SystemClock.elapsedRealtime()) :
                frame.timestampNs);

        if (capturer.frameSink != null) {
            capturer.frameSink.onFrame(videoFrame);
        }
        // Unlike the frame sink, the observer is called without a null check.
        capturer.capturerObserver.onFrameCaptured(videoFrame);

        // Drops this method's reference once both consumers have seen the frame, so a consumer
        // that keeps the frame must retain it.
        videoFrame.release();
    }
}
