/*
 * Produces a fixed-rate stream of video frames from one still image, doing all work on the given
 * handler's thread, where a GL context must be current. setReplaceImage queues the state update,
 * the texture upload and the rescheduling of RefreshTask in that order. This way the upload sees
 * the new image and the texture exists before the first tick. Each tick wraps the texture in a
 * reused TextureBuffer, passes a frame with an advanced timestamp to the observer, and reschedules
 * itself.
 */
package com.qiniu.droid.rtc.media;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;

import com.qiniu.droid.rtc.util.AppDeviceInfo;
import com.qiniu.droid.rtc.util.GlUtils;
import com.qiniu.droid.rtc.util.Logger;
import com.qiniu.droid.rtc.model.QNImage;

import java.nio.ByteBuffer;

import org.webrtc.GlUtil;
import org.webrtc.TextureBufferImpl;
import org.webrtc.VideoFrame;
import org.webrtc.YuvConverter;

/**
 * 静帧图像渲染器
 */
public final class ImageOverlayRenderer {
    Handler handler;
    VideoFrame.TextureBuffer textureBuffer;
    // 最终渲染的 Image 输出
    FrameObserver observer;
    // 输入需要进行 cover 的 Image
    QNImage replaceImage;
    /**
     * Width and height set both the default bitmap size for the upload and the size of the texture
     * buffer.
     */
    ResolutionState state = new ResolutionState();

    /**
     * 0 means no texture has been generated yet. It is generated on the first upload and reused
     * for later images.
     */
    int textureId;
    /**
     * (1000 / 10) ms = 100 ms = 100,000,000 ns, which is 10 frames per second; dividing by
     * 1,000,000 turns it back into 100 ms for postDelayed.
     */
    long frameIntervalNs = (long) ((1000.0 / 10) * 1e6);  // 帧间隔 数值单位为 ns
    YuvConverter yuvConverter = new YuvConverter();
    private RefreshTask refreshTask = new RefreshTask();

    public ImageOverlayRenderer(Handler handler) {
        this.handler = handler;
    }

    public final void setReplaceImageObserver(FrameObserver observer) {
        // The observer is posted rather than set directly, so it is only touched on the handler
        // thread.
        handler.post(() -> applyReplaceImageObserver(observer));
    }

    private void applyReplaceImageObserver(FrameObserver observer) {
        Logger.debug("setReplaceImageObserver");
        this.observer = observer;
    }

    public final void setReplaceImage(QNImage image) {
        handler.post(() -> applyReplaceImage(image));
        // A null image removes the pending tick. For any other image, the upload and the
        // reschedule are queued behind applyReplaceImage, so they see the new image.
        if (image == null) {
            handler.removeCallbacks(refreshTask);
        } else {
            handler.post(this::uploadImageTexture);
            handler.post(() -> {
                // Removing the tick first keeps just one pending, so repeated calls do not
                // multiply the frame rate.
                handler.removeCallbacks(refreshTask);
                handler.postDelayed(refreshTask, frameIntervalNs / 1000000);
            });
        }
    }

    private void applyReplaceImage(QNImage replaceImage) {
        Logger.debug("setReplaceImage " + replaceImage);
        this.replaceImage = replaceImage;
    }

    private void uploadImageTexture() {
        if (textureId <= 0) textureId = GlUtil.generateTexture(GLES20.GL_TEXTURE_2D);
        // The image's own size is used if set; otherwise the state's width and height are used.
        Bitmap image = replaceImage.getImageBitmap(state.width, state.height);
        ByteBuffer buf = AppDeviceInfo.bitmapToBuffer(image);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D,
                0, GLES20.GL_RGBA, image.getWidth(), image.getHeight(),
                0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buf);
        GlUtils.checkGlError("upload image");
        // The pixels now live in the texture, so the bitmap can be recycled.
        if (!image.isRecycled()) image.recycle();
        Logger.debug("texture " + textureId + " with resolution " + image.getWidth() + "x" + image.getHeight());
    }

    public interface FrameObserver {
        void onFrame(VideoFrame frame);
    }

    final class ResolutionState {
        int width;
        int height;
        boolean resolutionChanged;
        long timestampNs;
    }

    final class RefreshTask implements Runnable {
        @Override
        public void run() {
            if (observer != null && replaceImage != null) {
                // The buffer is built lazily and rebuilt when the resolution changes. The flag is
                // cleared only when an old buffer existed.
                if (textureBuffer == null || state.resolutionChanged) {
                    Logger.debug("texture buffer resolution " + state.width + "x" + state.height);
                    if (textureBuffer != null) {
                        textureBuffer.release();
                        state.resolutionChanged = false;
                    }
                    textureBuffer = new TextureBufferImpl(state.width, state.height, VideoFrame.TextureBuffer.Type.RGB,
                            textureId, new Matrix() {{
                        preTranslate(0.5f, 0.5f);
                        preScale(1f, -1f);
                        preTranslate(-0.5f, -0.5f);
                    }}, new Handler(Looper.myLooper()), yuvConverter, null);
                }
                // Timestamps are synthetic. They start at 0 and grow by 100,000,000 ns per tick,
                // whatever the real delay was.
                state.timestampNs += frameIntervalNs;
                observer.onFrame(new VideoFrame(textureBuffer, 0, state.timestampNs));
            }
            // The task reschedules even when nothing was sent, so the loop keeps ticking while the
            // observer or the image is missing.
            handler.postDelayed(this, frameIntervalNs / 1000000);
        }
    }
}
