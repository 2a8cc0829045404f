/*
 * Camera video source. A CameraCapturer wraps a WebRTC Camera1 capturer chosen by facing, and this
 * class serves as both its frame observer and its camera event handler. Each frame updates the
 * image-replacement renderer's size info, goes to the optional beauty sink and frame listener, and
 * continues into the base pipeline unless it is an NV21 callback frame. Replacement image frames
 * arrive through onFrame and skip beauty and the listener. Start and stop callbacks set up and
 * release beauty and watermark GL resources, and listener fields are read under lock.
 */
package com.qiniu.droid.rtc.media;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Point;
import android.opengl.GLES20;
import android.view.Display;
import android.view.WindowManager;

import com.qiniu.droid.beauty.BeautyFilter;
import com.qiniu.droid.beauty.BeautySupport;
import com.qiniu.droid.beauty.JNIControl;
import com.qiniu.droid.rtc.QNCameraEventListener;
import com.qiniu.droid.rtc.QNCameraFacing;
import com.qiniu.droid.rtc.QNVideoFrameListener;
import com.qiniu.droid.rtc.QNVideoFrameType;
import com.qiniu.droid.rtc.util.Logger;
import com.qiniu.droid.rtc.core.BeautyVideoSink;
import com.qiniu.droid.rtc.core.QNRTCNative;
import com.qiniu.droid.rtc.core.RendererHelper;
import com.qiniu.droid.rtc.core.WatermarkRenderer;
import com.qiniu.droid.rtc.model.QNImage;
import com.qiniu.droid.rtc.qos.PlatformEvent;

import java.util.List;

import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.CapturerObserver;
import org.webrtc.NV21Buffer;
import org.webrtc.RendererCommon;
import org.webrtc.Size;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoFrame;

/**
 * 摄像头输入 RTC Video Source <br>
 */
public final class CameraVideoTrackSource extends RTCVideoTrackSource implements ImageOverlayRenderer.FrameObserver, CameraVideoCapturer.CameraEventsHandler {

    // Listener for camera events
    public QNCameraEventListener cameraEventListener;

    // 录制当前摄像头方向
    public QNCameraFacing cameraFacing;

    /**
     * Optional sink. When it is set, every captured frame is passed to it, its filter is prepared
     * on start, and its GL resources are released on stop.
     */
    public BeautyVideoSink beautySink;

    /**
     * Remembered so it can be reapplied once the camera capturer exists.
     */
    private boolean mirror = false;

    public CameraCapturer cameraCapturer;

    public List<Float> zoomRatios;

    /**
     * Guards the camera event listener and frame listener, which are set from caller threads and
     * read on the capture thread.
     */
    public final Object lock = new Object();

    @Override
    VideoCapturer createVideoCapturer() {
        if (cameraCapturer != null) {
            return cameraCapturer;
        }
        // Created once, with this object as both event handler and observer; later calls reuse it.
        cameraCapturer = new CameraCapturer(cameraFacing, this, this);

        return cameraCapturer;
    }

    @Override
    public void replaceVideoWithImage(QNImage qnImage) {
        // Ignored before the first startCapture, because the overlay renderer is created there.
        if (mTrackImageReplacer != null) {
            mTrackImageReplacer.setReplaceImage(qnImage);
        }
    }

    @Override
    public void setVideoFrameListener(QNVideoFrameListener listener) {
        synchronized (lock) {
            mVideoFrameListener = listener;
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        if (cameraCapturer != null) {
            cameraCapturer.dispose();
        }
    }

    /**
     * If the camera is not opened yet, only the flag is stored; onCapturerStarted reapplies it.
     */
    public void setMirror(boolean mirror) {
        this.mirror = mirror;
        if (cameraCapturer != null && cameraCapturer.videoCapturer != null) {
            cameraCapturer.videoCapturer.setMirror(mirror);
        }
    }

    /**
     * Start capture succeeded.
     */
    @Override
    public void onCapturerStarted(boolean success) {
        Logger.debug("onCapturerStarted()");

        // Registers this class with the overlay renderer, so replacement image frames come back
        // through onFrame.
        mTrackImageReplacer.setReplaceImageObserver(this);

        if (success) {
            // Beauty setup runs only on a successful start with a sink attached.
            BeautyVideoSink videoSink = beautySink;
            if (videoSink != null) {
                // When the beauty library is available, a fresh filter replaces the sink's current
                // one; otherwise an error is logged and any existing filter is kept.
                if (!BeautySupport.available) {
                    Logger.error("Beauty is not available");
                }
                if (BeautySupport.available) {
                    Logger.info("using the built-in fb");
                    videoSink.beautyFilter = new BeautyFilter();
                }

                if (videoSink.beautyFilter != null) {
                    videoSink.beautyFilter.release();

                    BeautyFilter filter = videoSink.beautyFilter;

                    // 初始化
                    Context applicationContext = videoSink.context.getApplicationContext();

                    ActivityManager activityManager = (ActivityManager) videoSink.context.getSystemService(Context.ACTIVITY_SERVICE);
                    final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();

                    // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x30000
                    // gives 3 and 0x20000 gives 2. An undefined value stays 1, which selects GLES
                    // 2 below.
                    int glEsVersion = 1;
                    if (configurationInfo.reqGlEsVersion != ConfigurationInfo.GL_ES_VERSION_UNDEFINED) {
                        glEsVersion = (configurationInfo.reqGlEsVersion & 0xffff0000) >> 16;
                    }

                    filter.ready = true;

                    // The GLES level and native surface are set up only when the filter handle is
                    // -1; any other handle skips this step.
                    if (filter.handle == -1) {
                        if (glEsVersion == 3) {
                            JNIControl.setGLES(3);
                        } else {
                            JNIControl.setGLES(2);
                        }
                        JNIControl.onSurfaceCreated(applicationContext, 0);
                    }

                    WindowManager windowManager = (WindowManager) videoSink.context.getSystemService(Context.WINDOW_SERVICE);
                    Display display = windowManager.getDefaultDisplay();
                    Point displaySize = new Point();
                    display.getSize(displaySize);
                    // For example, a 1920x1080 display is landscape, so portrait is reported as
                    // false; a square display counts as portrait.
                    boolean isLandscape = displaySize.x > displaySize.y;
                    JNIControl.setIsPortraitDisplay(!isLandscape);
                    // Reading the GL error clears any pending error flag left by the setup.
                    GLES20.glGetError();
                }
            }
        }

        synchronized (lock) {
            if (cameraEventListener != null) {
                cameraEventListener.onCaptureStarted();
            }
        }
        // Applies the stored mirror flag now that the Camera1 capturer exists.
        setMirror(mirror);
    }

    /**
     * Called when capture is stopped, from the capturer thread just before we dispose everything
     * related to the capture session (like the input Surface in the case of Camera2).
     */
    @Override
    public void onCapturerStoppedInCapturerThread() {
        // Runs on the capture thread, so the GL objects created there for beauty and watermark
        // drawing are freed on that same thread.
        Logger.debug("onCapturerStoppedInCapturerThread()");

        synchronized (lock) {
            if (cameraEventListener != null) {
                cameraEventListener.onCaptureStopped();
            }
        }

        if (beautySink != null) {
            if (beautySink.beautyFilter != null) {
                beautySink.beautyFilter.release();
                GLES20.glGetError();
            }
            // The texture buffer, converter and drawers are released unconditionally, while the
            // filter and watermark pieces are checked first.
            beautySink.textureBuffer.release();

            WatermarkRenderer watermarkRenderer = beautySink.watermarkRenderer;
            if (watermarkRenderer.shader != null) {
                watermarkRenderer.shader.release();
                watermarkRenderer.shader = null;
            }
            // Zeroing the id and nulling the shader and bitmap keep a second stop from releasing
            // them twice.
            if (watermarkRenderer.textureId > 0) {
                GLES20.glDeleteTextures(1, new int[]{watermarkRenderer.textureId}, 0);
                watermarkRenderer.textureId = 0;
            }
            if (watermarkRenderer.lastBitmap != null && !watermarkRenderer.lastBitmap.isRecycled()) {
                watermarkRenderer.lastBitmap.recycle();
                watermarkRenderer.lastBitmap = null;
            }

            Logger.debug("release()");

            beautySink.yuvConverter.release();
            beautySink.rectDrawer.release();
            beautySink.frameDrawer.release();

            beautySink.frameWidth = 0;
            beautySink.frameHeight = 0;

        }
    }

    /**
     * Called when capture is stopped finished.
     */
    @Override
    public void onCapturerStopped() {
        Logger.debug("onCapturerStopped()");
    }

    @Override
    public void onFrameCaptured(VideoFrame videoFrame) {
        // Only texture frames update the replacer's size info. A change in rotated size marks it
        // dirty, for example when 1280x720 becomes 720x1280 after rotation.
        if (mTrackImageReplacer != null && videoFrame.getBuffer() instanceof VideoFrame.TextureBuffer) {
            mTrackImageReplacer.state.timestampNs = videoFrame.getTimestampNs();
            if (mTrackImageReplacer.state.width != videoFrame.getRotatedWidth() || mTrackImageReplacer.state.height != videoFrame.getRotatedHeight()) {
                mTrackImageReplacer.state.resolutionChanged = true;
            }
            mTrackImageReplacer.state.width = videoFrame.getRotatedWidth();
            mTrackImageReplacer.state.height = videoFrame.getRotatedHeight();
        }

        if (beautySink != null) {
            beautySink.onFrame(videoFrame);
        }

        synchronized (lock) {
            if (mVideoFrameListener != null) {
                // Callback frames carry an NV21 buffer and are only reported. Texture frames may
                // be replaced: the listener returns a texture id and may edit the matrix, and both
                // are written back into the buffer before it travels on.
                if (videoFrame.isForCallback()) {
                    NV21Buffer buffer = (NV21Buffer) videoFrame.getBuffer();
                    mVideoFrameListener.onYUVFrameAvailable(buffer.getData(), QNVideoFrameType.YUV_NV21, buffer.getWidth(),
                            buffer.getHeight(), videoFrame.getRotation(), videoFrame.getTimestampNs());
                } else {
                    VideoFrame.TextureBuffer buffer = (VideoFrame.TextureBuffer) videoFrame.getBuffer();

                     float[] transformMatrix = RendererCommon.convertMatrixFromAndroidGraphicsMatrix(buffer.getTransformMatrix());
                     int textureId = mVideoFrameListener.onTextureFrameAvailable(buffer.getTextureId(), QNVideoFrameType.TEXTURE_RGB,
                             buffer.getWidth(), buffer.getHeight(), videoFrame.getRotation(), videoFrame.getTimestampNs(), transformMatrix);
                     buffer.getTransformMatrix().set(RendererCommon.convertMatrixToAndroidGraphicsMatrix(transformMatrix));
                     buffer.setTextureId(textureId);
                }
            }
        }

        // NV21 callback frames stop here; only texture frames reach preview and the native
        // pipeline.
        if (!videoFrame.isForCallback()) {
            super.onFrameCaptured(videoFrame);
        }
    }

    @Override
    public void onFrame(VideoFrame videoFrame) {
        // Replacement image frames go straight to the base pipeline, skipping beauty processing
        // and the frame listener.
        super.onFrameCaptured(videoFrame);
    }

    @Override
    public void onCameraError(String errorDescription) {
        // The same code goes to the native error report and to the listener.
        QNRTCNative.platformErrorHappened(
                new PlatformEvent.EventSDKError(23001,
                        errorDescription));
        synchronized (lock) {
            if (cameraEventListener != null) {
                cameraEventListener.onError(23001, errorDescription);
            }
        }
    }

    @Override
    public void onCameraDisconnected() {
        // Eviction is reported with a fixed description rather than one supplied by the camera.
        QNRTCNative.platformErrorHappened(
                new PlatformEvent.EventSDKError(23002,
                        "camera error evicted"));
        synchronized (lock) {
            if (cameraEventListener != null) {
                cameraEventListener.onError(23002, "camera error evicted");
            }
        }
    }

    @Override
    public void onCameraFreezed(String errorDescription) {
    }

    @Override
    public int[] onCameraOpened(List<Size> sizes, List<Integer> fpsList) {
        // Lets the listener choose from the two offered lists; returns null when no listener is
        // set.
        synchronized (lock) {
            if (cameraEventListener != null) {
                return cameraEventListener.onCameraOpened(sizes, fpsList);
            }
        }
        return null;
    }

    @Override
    public void onFirstFrameAvailable(Size selected) {

    }

    @Override
    public void onCameraOpening(String cameraName) {

    }

    @Override
    public void onCameraClosed() {

    }

    /**
     * 自定义 Video Capture
     */
    public static final class CameraCapturer implements VideoCapturer {

        private QNCameraFacing facing; // 当前摄像头默认方向
        private CameraVideoCapturer.CameraEventsHandler eventsHandler;
        private SurfaceTextureHelper textureHelper;

        private CapturerObserver observer;

        /**
         * Created lazily in startCapture; it stays null until then, or if no camera matched.
         */
        public CameraVideoCapturer videoCapturer;

        /**
         * Number of devices the enumerator reported at the last search.
         */
        public int cameraCount;

        public CameraCapturer(QNCameraFacing defaultFacing, CameraVideoCapturer.CameraEventsHandler eventsHandler, CapturerObserver observer) {
            this.facing = defaultFacing;
            this.eventsHandler = eventsHandler;
            this.observer = observer;
        }

        /**
         * 获取摄像头设备
         */
        private CameraVideoCapturer findCamera(CameraEnumerator enumerator) {
            // With a single device, facing is ignored and that device is used. Otherwise FRONT
            // accepts only front devices, and any other facing accepts only non-front ones. The
            // first matching device whose capturer is created is returned, or null if none is.
            final String[] deviceNames = enumerator.getDeviceNames();

            cameraCount = deviceNames.length;

            if (cameraCount == 0) {
                Logger.error("Error: no camera!");
                return null;
            }

            Logger.debug("Looking for cameras.");
            for (final String deviceName : deviceNames) {
                boolean isRightFacing = true;

                if (cameraCount != 1) {
                    if (facing == QNCameraFacing.FRONT) {
                        isRightFacing = enumerator.isFrontFacing(deviceName);
                    } else if (enumerator.isFrontFacing(deviceName)) { // BACK
                        isRightFacing = false;
                    }
                }

                if (isRightFacing) {
                    Logger.info("Creating camera capturer.");
                    final CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, eventsHandler);
                    if (videoCapturer != null) {
                        return videoCapturer;
                    }
                }
            }

            return null;
        }

        /**
         * Only keeps the SurfaceTextureHelper; the camera capturer is created and initialized in startCapture.
         */
        @Override
        public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context context, CapturerObserver capturerObserver) {
            Logger.debug("initialize() inner");

            this.textureHelper = surfaceTextureHelper;
        }

        /**
         * This function should start the video source capture thread. |width| and |height| are the
         * desired capture resolution. |framerate| is the desired capture framerate and the unit is fps.
         */
        @Override
        public void startCapture(int width, int height, int framerate) {
            Logger.debug("startCapture() inner");
            // Camera2 support is only logged; the Camera1 enumerator is always used, with preview
            // callbacks enabled.
            if (videoCapturer == null) {
                Logger.info("Creating capture is camera2 supported: " + Camera2Enumerator.isSupported(RendererHelper.getContext()));
                Camera1Enumerator enumerator = new Camera1Enumerator(true);
                enumerator.setNeedPreviewCallback(true);
                videoCapturer = findCamera(enumerator);
            }

            if (videoCapturer != null)  {
                // The source's observer is attached through setCaptureListener, while the observer
                // passed to initialize ignores every event.
                videoCapturer.setCaptureListener(observer);
                videoCapturer.initialize(textureHelper, RendererHelper.getContext(), new CapturerObserver() {

                    @Override
                    public void onCapturerStarted(boolean success) {

                    }

                    @Override
                    public void onCapturerStopped() {

                    }

                    @Override
                    public void onFrameCaptured(VideoFrame videoFrame) {

                    }

                    @Override
                    public void onCapturerStoppedInCapturerThread() {

                    }
                });
                videoCapturer.startCapture(width, height, framerate);
            }
        }

        /**
         * This function should stop the video source capture thread. This function does not return
         * until the video source capture thread has exited. If the capturer cannot be stopped within some
         * timeout, an exception should be thrown.
         */
        @Override
        public void stopCapture() throws InterruptedException {
            // Does nothing before the camera is opened.
            if (videoCapturer != null) {
                videoCapturer.stopCapture();
            }
        }

        /**
         * Use this function to notify the video source when output formats change.
         */
        @Override
        public void changeCaptureFormat(int width, int height, int framerate) {
            // Format changes made before the first start are dropped.
            if (videoCapturer != null) {
                videoCapturer.changeCaptureFormat(width, height, framerate);
            }
        }

        /**
         * This function should release all capture related resources.
         */
        @Override
        public void dispose() {
            if (videoCapturer != null) {
                videoCapturer.dispose();
            }
        }

        /**
         * This function should return true if and only if the implementation is based on screencasting.
         */
        @Override
        public boolean isScreencast() {
            return videoCapturer != null && videoCapturer.isScreencast();
        }


        /**
         * Returns false when no camera has been opened; otherwise returns the capturer's turnLight
         * result.
         */
        public boolean setTorch(boolean torch) {
            if (videoCapturer != null) {
                return (videoCapturer.turnLight(torch));
            }
            return false;
        }

    }

}
