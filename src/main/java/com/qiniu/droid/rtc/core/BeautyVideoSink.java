/*
 * Processes camera texture frames in place. Each TextureBuffer frame is drawn into the sink's own
 * RGBA framebuffer texture, either through JNIControl's beauty pipeline when beautyFilter is set
 * or by a plain redraw, with an optional watermark drawn on top. The incoming buffer is then
 * relabeled as RGB and pointed at that output texture, so downstream consumers see the processed
 * image. Beauty parameters set from any thread take effect on the next frame via a volatile dirty
 * flag.
 */
package com.qiniu.droid.rtc.core;

import android.content.Context;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;

import com.qiniu.droid.beauty.BeautyFilter;
import com.qiniu.droid.beauty.JNIControl;
import com.qiniu.droid.rtc.QNBeautySetting;
import com.qiniu.droid.rtc.util.Logger;

import org.webrtc.GlRectDrawer;
import org.webrtc.GlTextureFrameBuffer;
import org.webrtc.TextureBufferImpl;
import org.webrtc.VideoFrame;
import org.webrtc.VideoFrameDrawer;
import org.webrtc.VideoSink;
import org.webrtc.YuvConverter;

public final class BeautyVideoSink implements VideoSink {
    /**
     * Size the output texture is currently allocated for; starts at 0, so the first frame triggers
     * allocation.
     */
    public int frameWidth;
    public int frameHeight;
    public BeautyFilter beautyFilter;
    /**
     * When true, every frame passes through untouched.
     */
    public boolean bypass = false;
    public final Context context;
    /**
     * Shared output target for both paths; its texture replaces the frame's texture on every
     * processed frame.
     */
    public final GlTextureFrameBuffer textureBuffer = new GlTextureFrameBuffer(GLES20.GL_RGBA);
    private QNBeautySetting beautySetting;
    /**
     * Set by setBeautySetting and cleared by onFrame before it reads beautySetting, so a setting
     * written in between is applied now or on the next frame, never lost.
     */
    private volatile boolean beautySettingDirty = false;
    /**
     * Draws the watermark into whichever framebuffer is bound when draw is called.
     */
    public final WatermarkRenderer watermarkRenderer = new WatermarkRenderer();

    public final VideoFrameDrawer frameDrawer = new VideoFrameDrawer();
    public final GlRectDrawer rectDrawer = new GlRectDrawer();
    public final YuvConverter yuvConverter = new YuvConverter();

    public BeautyVideoSink(Context context) {
        this.context = context;
    }

    public void setBeautySetting(QNBeautySetting setting) {
        Logger.debug("setBeautySetting()");
        this.beautySetting = setting;
        this.beautySettingDirty = true;
    }

    @Override
    public void onFrame(VideoFrame frame) {
        if (bypass) return;

        // support texture buffer only.
        if (!(frame.getBuffer() instanceof VideoFrame.TextureBuffer)) return;
        VideoFrame.TextureBuffer buffer = (VideoFrame.TextureBuffer) frame.getBuffer();
        int width = buffer.getWidth();
        int height = buffer.getHeight();
        int texture = buffer.getTextureId();

        if (beautyFilter != null) {
            // setup beauty properties
            if (beautySettingDirty) {
                beautySettingDirty = false;
                float whitenRatio = 0.0f;
                float reddenRatio = 0.0f;
                float beautifyRatio = 0.0f;
                QNBeautySetting setting = beautySetting;
                // A null or disabled setting pushes all three values as 0, turning the effects
                // off.
                if (setting != null && setting.isEnabled()) {
                    whitenRatio = setting.getWhiten();
                    if (whitenRatio > 1.0f) whitenRatio = 1.0f;
                    // Whiten is capped at 1 and then halved: 1.4 becomes 1.0 and then 0.5, while
                    // 0.6 becomes 0.3.
                    whitenRatio = whitenRatio / 2;
                    reddenRatio = setting.getRedden();
                    beautifyRatio = setting.getSmoothLevel();
                    // Smoothing is floored at 0.01, so an enabled setting with level 0 is sent as
                    // 0.01.
                    if (beautifyRatio < 0.01f) beautifyRatio = 0.01f;
                }
                JNIControl.setWhiten(whitenRatio);
                JNIControl.setRedden(reddenRatio);
                JNIControl.setBeautify(beautifyRatio);
            }

            // check texture size
            if (this.frameWidth != width || this.frameHeight != height) {
                this.frameWidth = width;
                this.frameHeight = height;
                textureBuffer.setSize(this.frameWidth, this.frameHeight);
                context.getApplicationContext();
                JNIControl.onSurfaceChanged(frameWidth, frameHeight);
                beautyFilter.outputTexture = JNIControl.getOutputTexture();
                JNIControl.setCurrentDirection(1);
                Logger.debug("texture for beauty " + textureBuffer.getTextureId());
            }

            int outTexture = textureBuffer.getTextureId();
            // Zero means no texture is allocated yet, and the frame is left as it came.
            if (outTexture != 0) {
                // beauty and render to buffer
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, textureBuffer.getFrameBufferId());
                JNIControl.setSurfaceTextureID(texture);
                JNIControl.processThrough(0, width, height, width, height, outTexture);

                // render watermark to beauty buffer
                if (watermarkRenderer.isWatermarkValid()) {
                    // Uses the frame's rotated size and rotation together with the original
                    // buffer's transform matrix.
                    watermarkRenderer.draw(frame.getRotatedWidth(), frame.getRotatedHeight(),
                            frame.getRotation(), buffer.getTransformMatrix());
                }

                // restore default framebuffer
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                // Reads and discards any pending GL error so it is not reported against later GL
                // calls.
                GLES20.glGetError();

                // set result texture
                buffer.setType(VideoFrame.TextureBuffer.Type.RGB);
                buffer.setTextureId(outTexture);
            }
        } else {
            // check texture size
            if (this.frameWidth != width || this.frameHeight != height) {
                this.frameWidth = width;
                this.frameHeight = height;
                textureBuffer.setSize(this.frameWidth, this.frameHeight);
            }
            int outTexture = textureBuffer.getTextureId();
            if (outTexture != 0) {
                // render to buffer
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, textureBuffer.getFrameBufferId());
                // Wraps the incoming texture as OES with an identity matrix and rotation 0,
                // keeping the timestamp, so frameDrawer redraws it into the bound framebuffer.
                TextureBufferImpl fromTexture = new TextureBufferImpl(this.frameWidth, this.frameHeight,
                        VideoFrame.TextureBuffer.Type.OES, buffer.getTextureId(), new Matrix(),
                        new Handler(Looper.myLooper()), this.yuvConverter, null);
                this.frameDrawer.drawFrame(new VideoFrame(fromTexture, 0, frame.getTimestampNs()),
                        this.rectDrawer);

                // render watermark to buffer
                if (watermarkRenderer.isWatermarkValid()) {
                    watermarkRenderer.draw(frame.getRotatedWidth(), frame.getRotatedHeight(),
                            frame.getRotation(), buffer.getTransformMatrix());
                }

                // restore default framebuffer
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                GLES20.glGetError();

                // set result texture
                buffer.setType(VideoFrame.TextureBuffer.Type.RGB);
                buffer.setTextureId(outTexture);
            }
        }

        return;
    }

}
