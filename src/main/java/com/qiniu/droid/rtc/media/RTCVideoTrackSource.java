/*
 * Base video source that owns a capturer, its capture-thread texture helper and an image overlay
 * renderer. It routes each captured frame twice: to the local preview proxy and, once a native
 * observer handle is set, through a native-chosen crop and scale into the native pipeline.
 * Subclasses supply the capturer through createVideoCapturer. startCapture builds everything
 * lazily on its first call, stopCapture keeps it for reuse, and dispose tears it down. The started
 * flag turns repeated start or stop calls into no-ops.
 */
package com.qiniu.droid.rtc.media;

import android.opengl.GLES20;

import com.qiniu.droid.rtc.QNVideoFrameListener;
import com.qiniu.droid.rtc.util.Logger;
import com.qiniu.droid.rtc.common.CaptureFormat;
import com.qiniu.droid.rtc.core.RendererHelper;
import com.qiniu.droid.rtc.model.QNImage;
import com.qiniu.droid.rtc.renderer.yuvframe.VideoSinkProxy;

import org.webrtc.CapturerObserver;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.ThreadUtils;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoProcessor;
import org.webrtc.VideoSink;

/**
 * 视频轨道数据源的基类 <br>
 * <p/>
 * 继承该类, 实现不同入口的视频数据, 如摄像头或录屏 <br>
 */

public abstract class RTCVideoTrackSource implements CapturerObserver {

    /**
     * Native observer handle; while it is zero, frames go only to the preview proxy.
     */
    private long mNativeObserver; // 本地

    private boolean mCapturerStarted = false;

    private VideoCapturer mVideoCapturer;

    protected ImageOverlayRenderer mTrackImageReplacer;

    private SurfaceTextureHelper mSurfaceTextureHelper;

    private final VideoSinkProxy mVideoSinkProxy = new VideoSinkProxy();

    protected QNVideoFrameListener mVideoFrameListener;

    RTCVideoTrackSource() {

    }

    public void setLocalWindow(VideoSink target) {
        mVideoSinkProxy.setTarget(target);
    }

    public void setPreviewEnabled(boolean enabled) {
        mVideoSinkProxy.forwardedEnabled = enabled;
    }

    public void setNativeFrameObserver(long videoCaptureObserver) {
        this.mNativeObserver = videoCaptureObserver;
    }

    abstract VideoCapturer createVideoCapturer();

    /**
     * 开始采集
     *
     * @param format 设置 format
     */
    public void startCapture(CaptureFormat format) {
        startCapture(format.width, format.height, format.fps);
    }

    public void startCapture(int width, int height, int fps) {

        Logger.debug("startCapture");

        if (mCapturerStarted) {
            Logger.debug("capturer has already started.");
            return;
        }

        // The capturer, texture helper and overlay renderer are created together, once; the
        // overlay renderer runs on the helper's capture-thread handler.
        if (mVideoCapturer == null) {
            mVideoCapturer = createVideoCapturer();
            if (mVideoCapturer != null) {
                mSurfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", RendererHelper.getEglContext());
                mVideoCapturer.initialize(mSurfaceTextureHelper, RendererHelper.getContext(), this);
                mTrackImageReplacer = new ImageOverlayRenderer(mSurfaceTextureHelper.getHandler());
            }
        }

        // Covers a subclass returning null, such as a screen source on a device without screen
        // capture support.
        if (mVideoCapturer == null) {
            Logger.error("Failed to create capture");
            return;
        }

        Logger.info("startCapture [" + width + "x" + height + "@" + fps + "]");

        mVideoCapturer.startCapture(width, height, fps);

        // 帧间隔, 单位纳秒
        if (fps > 0) {
            // Integer math: at 30 fps, 1000 / 30 = 33 ms, giving 33,000,000 ns. An fps of 0 or
            // less leaves the previous interval unchanged.
            mTrackImageReplacer.frameIntervalNs = 1000 / fps * 1000000;
        }
        mCapturerStarted = true;
    }

    public void stopCapture() {
        Logger.debug("stopCapture");

        if (!mCapturerStarted) {
            Logger.debug("video capturer hasn't started.");
            return;
        }

        if (mVideoCapturer == null) {
            Logger.warn("video capturer null.");
            return;
        }

        // If stopping throws, the started flag stays set, so a later startCapture call returns
        // early.
        try {
            mVideoCapturer.stopCapture();
            mCapturerStarted = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCapturerStarted(boolean success) {}

    @Override
    public void onCapturerStopped() {}

    @Override
    public void onCapturerStoppedInCapturerThread() {}

    /**
     * Preview receives the original frame. The native side receives a copy cropped and scaled by
     * parameters it returns for this frame's size, rotation and timestamp.
     */
    @Override
    public void onFrameCaptured(VideoFrame frame) {
        mVideoSinkProxy.onFrame(frame);

        if (mNativeObserver != 0) {
            VideoProcessor.FrameAdaptationParameters parameters = nativeOnAdaptParameters(mNativeObserver,
                    frame.getBuffer().getWidth(), frame.getBuffer().getHeight(), frame.getRotation(), frame.getTimestampNs());

            VideoFrame adaptedVideoFrame = VideoProcessor.applyFrameAdaptationParameters(frame, parameters);

            // A null adapted frame means the frame is dropped for the native path. The adapted
            // copy is released right after the native call.
            if (adaptedVideoFrame != null) {
                nativeOnFrameCaptured(mNativeObserver, adaptedVideoFrame.getRotation(),
                        adaptedVideoFrame.getTimestampNs(), adaptedVideoFrame.getBuffer());
                adaptedVideoFrame.release();
            }
        }
    }

    /**
     * Packs the crop rectangle, target scale size, timestamp and mirror flag into WebRTC
     * adaptation parameters.
     */
    static VideoProcessor.FrameAdaptationParameters createFrameAdaptationParameters(int cropX, int cropY, int cropWidth, int cropHeight, int scaleWidth, int scaleHeight, long timestamp, boolean mirror) {
        return new VideoProcessor.FrameAdaptationParameters(cropX, cropY, cropWidth, cropHeight, scaleWidth, scaleHeight, timestamp, mirror);
    }

    private static native VideoProcessor.FrameAdaptationParameters nativeOnAdaptParameters(long observer, int width, int height, int rotation, long timestamp);

    private static native void nativeOnFrameCaptured(long observer, int rotation, long timestamp, VideoFrame.Buffer buffer);

    /**
     * Order matters. The listener is cleared and capture is stopped first. GL cleanup then runs on
     * the helper's thread and blocks until it finishes, and only after that is the helper
     * disposed. The capturer reference is dropped, so a later start builds a new one.
     */
    public void dispose() {
        setVideoFrameListener(null);
        stopCapture();
        if (mSurfaceTextureHelper != null) {
            ThreadUtils.invokeAtFrontUninterruptibly(mSurfaceTextureHelper.getHandler(), () -> {
                if (mTrackImageReplacer != null) {
                    mTrackImageReplacer.setReplaceImage(null);
                    // A texture id of 0 means no texture was allocated, so nothing is deleted.
                    if (mTrackImageReplacer.textureId > 0) {
                        GLES20.glDeleteTextures(1, new int[]{mTrackImageReplacer.textureId}, 0);
                        mTrackImageReplacer.textureId = 0;
                    }
                    mTrackImageReplacer.yuvConverter.release();
                    Logger.info("release");
                }
            });
        }
        if (mSurfaceTextureHelper != null) {
            mSurfaceTextureHelper.dispose();
            mSurfaceTextureHelper = null;
        }
        mVideoCapturer = null;
    }

    /**
     * 设置视频帧回调
     */
    public abstract void setVideoFrameListener(QNVideoFrameListener listener);

    /**
     * Video track replace with a static image on the level of Camera VideoCapturer
     */
    public abstract void replaceVideoWithImage(QNImage qnImage);

}
