/*
 * Draws a watermark bitmap as an alpha-blended textured quad over the currently bound framebuffer.
 * draw derives two matrices from the frame size, the rotation and the mirroring it reads off the
 * caller's Matrix: one places the quad and one maps texture coordinates. bindProgram compiles the
 * shader on first use and sets uniforms and attributes, and uploadBitmap pushes pixels to the
 * texture only when they change. The shader, texture and cached bitmap persist across frames, so
 * every call must come from the thread that owns that GL context.
 */
package com.qiniu.droid.rtc.core;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;

import com.qiniu.droid.rtc.util.AppDeviceInfo;
import com.qiniu.droid.rtc.util.GlUtils;
import com.qiniu.droid.rtc.util.Logger;
import com.qiniu.droid.rtc.model.QNVideoWaterMark;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import org.webrtc.GlShader;
import org.webrtc.GlUtil;
import org.webrtc.RendererCommon;

public final class WatermarkRenderer {
    public QNVideoWaterMark watermark;
    public GlShader shader;
    /**
     * Full-viewport quad in clip space, in GL_TRIANGLE_STRIP order: bottom-left, bottom-right,
     * top-left, top-right.
     */
    private final FloatBuffer vertexBuffer = GlUtils.toFloatBuffer(new float[] {
            -1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f
    });
    /**
     * Texture corners in the same order as the vertices, so the whole texture spans the quad
     * before tex_mat is applied.
     */
    private final FloatBuffer texCoordBuffer = GlUtils.toFloatBuffer(new float[] {
            0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f
    });
    /**
     * Copy of the last uploaded bitmap, used only for change detection, because the bitmap that
     * was uploaded is recycled afterwards.
     */
    public Bitmap lastBitmap;
    public int textureId;

    // Index of the uniform variables in the fragment.
    private int textureLocation;
    private int opacityLocation;
    // Locations of the vertex shader's attributes and uniforms.
    private int positionLocation;
    private int vertexMatrixLocation;
    private int textureMatrixLocation;
    private int texCoordLocation;

    public final boolean isWatermarkValid() {
        return watermark != null && watermark.isValidate();
    }

    /**
     * bindProgram must run before uploadBitmap because it creates textureId on first use. For 90
     * or 270 degrees the bitmap is requested with its sides swapped, e.g. 720x1280 for a 1280x720
     * frame. When no bitmap is available, the call returns after the program is bound and before
     * anything is drawn.
     */
    public final void draw(int width, int height, int screenRotation, Matrix matrix) {
        if (watermark == null) {
            return;
        }
        Matrix wmMatrix = computeWatermarkMatrix(
                width,
                height,
                screenRotation,
                isFlippedY(matrix),
                isFlippedX(matrix));
        Matrix texMatrix = computeTextureMatrix(screenRotation, isFlippedY(matrix), isFlippedX(matrix));
        bindProgram(wmMatrix, texMatrix);
        int wmWidth = isQuarterTurn(screenRotation) ? height : width;
        int wmHeight = !isQuarterTurn(screenRotation) ? height : width;
        if (!uploadBitmap(wmWidth, wmHeight)) {
            return;
        }

        GlUtils.checkGlError("draw start");

        // bind texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureLocation, 0);
        GlUtils.checkGlError("bind texture.");

        // blending
        GLES20.glBlendEquationSeparate(GLES20.GL_FUNC_ADD, GLES20.GL_FUNC_ADD);
        // Color blends as premultiplied source-over, which matches the shader scaling all four
        // channels by opacity. Output alpha takes the source alpha and drops the destination's.
        GLES20.glBlendFuncSeparate(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES20.GL_ONE, GLES20.GL_ZERO);
        GLES20.glEnable(GLES20.GL_BLEND);

        // add watermark
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlUtils.checkGlError("Draw watermark");

        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * getX and getY act as fractions of the frame: clip space spans 2 per axis, and each offset is
     * doubled and then divided by the scale it precedes. Example with no rotation: 72x128 on a
     * 720x1280 frame gives wRatio = hRatio = 0.1. The first translate centers the quad at (-0.9,
     * 0.9), the top-left corner, and x = 0.5 then shifts it by 1.0 in clip space, which is half
     * the frame.
     */
    private Matrix computeWatermarkMatrix(
            int frameWidth,
            int frameHeight,
            int rotationDegree,
            boolean flipY,
            boolean flipX) {
        float left = watermark.getX();
        float top = watermark.getY();
        int wmWidth = isQuarterTurn(rotationDegree) ? watermark.getHeight() : watermark.getWidth();
        int wmHeight = isQuarterTurn(rotationDegree) ? watermark.getWidth() : watermark.getHeight();
        float ratio = watermark.getRelativeSize();
        float wRatio = wmWidth * 1.0f / frameWidth;
        float hRatio = wmHeight * 1.0f / frameHeight;

        // A positive relative size overrides the pixel sizes: the longer side gets ratio and the
        // shorter side keeps the aspect. For example, 200x100 with 0.2 gives 0.2 and 0.1.
        if (ratio > 0) {
            if (wmWidth > wmHeight) {
                wRatio = ratio;
                hRatio = wmHeight * 1.0f / wmWidth * ratio;
            } else {
                hRatio = ratio;
                wRatio = wmWidth * 1.0f / wmHeight * ratio;
            }
        }

        Matrix mat = new Matrix();
        // Adjust accordingly to the screen size
        mat.preTranslate(-(1f - wRatio), 1f - hRatio);
        // Scale
        mat.preScale(wRatio, hRatio);

        // For quarter turns, top drives the horizontal offset and left drives the vertical one.
        if (rotationDegree == 90) {
            if (flipY) {
                mat.preTranslate(top * 2 * (1 / wRatio), left * -2 * (1 / hRatio));
            } else {
                mat.preTranslate(0, (1f - hRatio) * -2 * (1 / hRatio));
                mat.preTranslate(top * 2 * (1 / wRatio), left * 2 * (1 / hRatio));
            }
        } else if (rotationDegree == 270) {
            if (flipY) {
                mat.preTranslate((1f - wRatio) * 2 * (1 / wRatio), (1f - hRatio) * -2 * (1 / hRatio));
                mat.preTranslate(top * -2 * (1 / wRatio), left * 2 * (1 / hRatio));
            } else {
                mat.preTranslate((1f - wRatio) * 2 * (1 / wRatio), 0);
                mat.preTranslate(top * -2 * (1 / wRatio), left * -2 * (1 / hRatio));
            }
        } else {
            // A mirror moves the origin to the opposite edge, (1 - ratio) * 2 away in clip space,
            // and reverses the sign of the offset measured from it.
            if (flipY) {
                mat.preTranslate(0, (1f - hRatio) * -2 * (1 / hRatio));
            }
            if (flipX) {
                mat.preTranslate((1f - wRatio) * 2 * (1 / wRatio), 0);
            }
            mat.preTranslate(left * 2 * (1 / wRatio) * (flipX ? -1 : 1), top * 2 * (1 / hRatio) * (flipY ? 1 : -1));
        }

        return mat;
    }

    /**
     * Rotates and mirrors around the texture center (0.5, 0.5), so results stay within 0..1. V is
     * inverted unless the frame is already mirrored vertically, so the two flips cancel; a
     * horizontal mirror is copied as is.
     */
    private static Matrix computeTextureMatrix(int degree, boolean flipY, boolean flipX) {
        Matrix mat = new Matrix();
        mat.preTranslate(0.5f, 0.5f);
        mat.preRotate(degree % 360);
        if (!flipY) {
            mat.preScale(1f, -1f);
        }
        if (flipX) {
            mat.preScale(-1f, 1f);
        }
        mat.preTranslate(-0.5f, -0.5f);
        return mat;
    }

    /**
     * The shader, its locations and the texture are created once. Each later call re-activates the
     * program and resets opacity, both matrices and the attribute pointers.
     */
    private void bindProgram(Matrix wmMatrix, Matrix texMatrix) {
        if (shader == null) {
            final String vertexShader = ""
                    + "uniform mat4 tex_mat;\n"
                    + "uniform mat4 vex_mat;\n"
                    + "attribute vec4 aPosition;\n"
                    + "attribute vec4 aTextureCoord;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "\n"
                    + "void main() {\n"
                    + "    gl_Position = vex_mat *aPosition;\n"
                    + "    vTextureCoord = (tex_mat * aTextureCoord).xy;\n"
                    + "}\n";

            final String fragmentShader = ""
                    + "precision mediump float;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "uniform sampler2D uTexture;\n"
                    + "uniform float uOpacity;\n"
                    + "\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(uTexture, vTextureCoord) * uOpacity;\n"
                    + "}\n";

            shader = new GlShader(vertexShader, fragmentShader);
            textureLocation = shader.getUniformLocation("uTexture");
            opacityLocation = shader.getUniformLocation("uOpacity");
            positionLocation = shader.getAttribLocation("aPosition");
            vertexMatrixLocation = shader.getUniformLocation("vex_mat");
            textureMatrixLocation = shader.getUniformLocation("tex_mat");
            texCoordLocation = shader.getAttribLocation("aTextureCoord");
            textureId = GlUtil.generateTexture(GLES20.GL_TEXTURE_2D);
        }
        shader.useProgram();

        // opacity
        GLES20.glUniform1f(opacityLocation, watermark.getAlpha() / 255f);
        // texture transformation.
        GLES20.glUniformMatrix4fv(textureMatrixLocation, 1, false,
                RendererCommon.convertMatrixFromAndroidGraphicsMatrix(texMatrix), 0);
        // vertex position.
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glUniformMatrix4fv(vertexMatrixLocation, 1, false,
                RendererCommon.convertMatrixFromAndroidGraphicsMatrix(wmMatrix), 0);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT,
                false, 0, vertexBuffer);
        // texture position.
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT,
                false, 0, texCoordBuffer);
    }

    /**
     * Returns false, leaving the texture untouched, when no watermark or bitmap is available. It
     * uploads only when sameAs reports a change in size, config or pixels. The bitmap received
     * here is always recycled before returning, so this method treats it as owned.
     */
    private boolean uploadBitmap(int width, int height) {
        if (watermark == null) {
            Logger.warn("no settings for watermarkTexture");
            return false;
        }
        // get watermark bitmap
        Bitmap bitmap = watermark.getWatermarkBitmap(width, height);
        if (bitmap == null) {
            Logger.warn("no resources for watermarkTexture");
            return false;
        }

        boolean dirty = lastBitmap == null || !bitmap.sameAs(lastBitmap);
        if (dirty) {
            lastBitmap = bitmap.copy(bitmap.getConfig(), false);
            ByteBuffer byteBuffer = AppDeviceInfo.toByteBuffer(bitmap);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, bitmap.getWidth(), bitmap.getHeight(),
                    0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, byteBuffer);
            GlUtils.checkGlError("upload image");
            Logger.info("upload " + bitmap.getWidth() + "x" + bitmap.getHeight());
        }
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return true;
    }

    /**
     * Java's remainder keeps the sign, so -90 stays -90 and does not count as a quarter turn.
     */
    private static boolean isQuarterTurn(int degree) {
        int normalizedDegree = degree % 360;
        return normalizedDegree == 90 || normalizedDegree == 270;
    }

    /**
     * Reads MSCALE_Y; only an exact -1 counts, so a mirror combined with scaling or rotation is
     * not detected.
     */
    private static boolean isFlippedY(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_Y] == -1;
    }

    private static boolean isFlippedX(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X] == -1;
    }
}
