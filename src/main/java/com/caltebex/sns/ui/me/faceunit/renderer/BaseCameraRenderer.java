package com.caltebex.sns.ui.me.faceunit.renderer;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import me.goldze.mvvmhabit.utils.KLog;

/**
 * 相机预览渲染：相机画面进入 OES 纹理和 NV21 缓冲，每帧交给 OnRendererStatusListener 处理（美颜），
 * 再把返回的纹理画到 GLSurfaceView 上。相机的打开、预览和曝光由子类实现。
 */
public abstract class BaseCameraRenderer implements GLSurfaceView.Renderer {

    private static final String TAG = "BaseCameraRenderer";
    /** 是否绘制人脸关键点（调试用，可由 switch_config.json 打开） */
    public static boolean ENABLE_DRAW_LANDMARKS = false;

    protected static final int DEFAULT_PREVIEW_WIDTH = 1280;
    protected static final int DEFAULT_PREVIEW_HEIGHT = 720;

    private static final String VERTEX = "uniform mat4 uMVPMatrix;\n"
            + "uniform mat4 uTexMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "    gl_Position = uMVPMatrix * aPosition;\n"
            + "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n"
            + "    gl_PointSize = 6.0;\n"
            + "}\n";
    private static final String FRAGMENT_OES = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform samplerExternalOES sTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
            + "}\n";
    private static final String FRAGMENT_2D = "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform sampler2D sTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
            + "}\n";
    private static final String FRAGMENT_POINT = "precision mediump float;\n"
            + "void main() {\n"
            + "    gl_FragColor = vec4(1.0, 0.2, 0.2, 1.0);\n"
            + "}\n";
    private static final float[] SQUARE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] SQUARE_TEX = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    protected final Activity mActivity;
    protected final GLSurfaceView mGlSurfaceView;
    protected final OnRendererStatusListener mOnRendererStatusListener;

    protected int mCameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    protected int mCameraOrientation = 270;
    protected int mCameraWidth = DEFAULT_PREVIEW_WIDTH;
    protected int mCameraHeight = DEFAULT_PREVIEW_HEIGHT;
    protected volatile byte[] mCameraNv21Byte;
    protected int mCameraTextureId;
    protected volatile SurfaceTexture mSurfaceTexture;

    private final float[] mTexMatrix = new float[16];
    private final float[] mMvpMatrix = new float[16];
    private final float[] mIdentity = new float[16];
    private volatile float[][] mLandmarksDataArray;
    private int mProgramOes;
    private int mProgram2d;
    private int mProgramPoint;
    private final FloatBuffer mVertex = floats(SQUARE);
    private final FloatBuffer mTexCoord = floats(SQUARE_TEX);

    public BaseCameraRenderer(Activity activity, GLSurfaceView glSurfaceView, OnRendererStatusListener listener) {
        mActivity = activity;
        mGlSurfaceView = glSurfaceView;
        mOnRendererStatusListener = listener;
        Matrix.setIdentityM(mTexMatrix, 0);
        Matrix.setIdentityM(mIdentity, 0);
        updateMvpMatrix();
    }

    public void onResume() {
        openCamera(mCameraFacing);
        mGlSurfaceView.onResume();
    }

    public void onPause() {
        mGlSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                releaseGl();
                mOnRendererStatusListener.onSurfaceDestroy();
            }
        });
        mGlSurfaceView.onPause();
        closeCamera();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mCameraTextureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mCameraTextureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        mProgramOes = createProgram(VERTEX, FRAGMENT_OES);
        mProgram2d = createProgram(VERTEX, FRAGMENT_2D);
        mProgramPoint = createProgram(VERTEX, FRAGMENT_POINT);
        SurfaceTexture surfaceTexture = new SurfaceTexture(mCameraTextureId);
        surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture st) {
                mGlSurfaceView.requestRender();
            }
        });
        mSurfaceTexture = surfaceTexture;
        mOnRendererStatusListener.onSurfaceCreated();
        startPreview();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        mOnRendererStatusListener.onSurfaceChanged(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        SurfaceTexture surfaceTexture = mSurfaceTexture;
        if (surfaceTexture == null) {
            return;
        }
        try {
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(mTexMatrix);
        } catch (RuntimeException e) {
            KLog.w(TAG, "updateTexImage: " + e);
            return;
        }
        int texId = mOnRendererStatusListener.onDrawFrame(mCameraNv21Byte, mCameraTextureId, mCameraWidth,
                mCameraHeight, mMvpMatrix, mTexMatrix, surfaceTexture.getTimestamp());
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (texId > 0) {
            boolean oes = texId == mCameraTextureId;
            draw(oes ? mProgramOes : mProgram2d, oes ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D, texId);
        }
        if (ENABLE_DRAW_LANDMARKS) {
            drawLandmarks();
        }
    }

    /** 人脸关键点（相机像素坐标 x0,y0,x1,y1...），ENABLE_DRAW_LANDMARKS 打开时画在预览上。 */
    public void setLandmarksDataArray(float[][] landmarksDataArray) {
        mLandmarksDataArray = landmarksDataArray;
    }

    /** 曝光补偿，0 到 1 对应相机支持的最小到最大值。 */
    public abstract void setExposureCompensation(float value);

    public abstract float getExposureCompensation();

    /** 打开相机，成功后设置 mCameraOrientation、mCameraWidth、mCameraHeight 并回调 onCameraChanged。 */
    protected abstract void openCamera(int cameraFacing);

    /** 相机和 mSurfaceTexture 都就绪时开始预览。 */
    protected abstract void startPreview();

    protected abstract void closeCamera();

    /** 预览画面按相机方向旋转，前置镜像。 */
    protected void updateMvpMatrix() {
        Matrix.setIdentityM(mMvpMatrix, 0);
        Matrix.rotateM(mMvpMatrix, 0, mCameraOrientation, 0f, 0f, 1f);
        if (mCameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            Matrix.scaleM(mMvpMatrix, 0, 1f, -1f, 1f);
        }
    }

    private void draw(int program, int target, int texId) {
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, texId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sTexture"), 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMVPMatrix"), 1, false, mMvpMatrix, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, mTexMatrix, 0);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTextureCoord");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, mVertex);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, mTexCoord);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        GLES20.glBindTexture(target, 0);
        GLES20.glUseProgram(0);
    }

    private void drawLandmarks() {
        float[][] faces = mLandmarksDataArray;
        if (faces == null) {
            return;
        }
        GLES20.glUseProgram(mProgramPoint);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgramPoint, "uMVPMatrix"), 1, false, mMvpMatrix, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgramPoint, "uTexMatrix"), 1, false, mIdentity, 0);
        int position = GLES20.glGetAttribLocation(mProgramPoint, "aPosition");
        GLES20.glEnableVertexAttribArray(position);
        for (float[] face : faces) {
            float[] ndc = new float[face.length];
            for (int i = 0; i + 1 < face.length; i += 2) {
                ndc[i] = face[i] / mCameraWidth * 2f - 1f;
                ndc[i + 1] = 1f - face[i + 1] / mCameraHeight * 2f;
            }
            GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, floats(ndc));
            GLES20.glDrawArrays(GLES20.GL_POINTS, 0, ndc.length / 2);
        }
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glUseProgram(0);
    }

    private void releaseGl() {
        SurfaceTexture surfaceTexture = mSurfaceTexture;
        mSurfaceTexture = null;
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        if (mCameraTextureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{mCameraTextureId}, 0);
            mCameraTextureId = 0;
        }
        for (int program : new int[]{mProgramOes, mProgram2d, mProgramPoint}) {
            if (program != 0) {
                GLES20.glDeleteProgram(program);
            }
        }
        mProgramOes = mProgram2d = mProgramPoint = 0;
    }

    private static int createProgram(String vertex, String fragment) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, vertex));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, fragment));
        GLES20.glLinkProgram(program);
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static FloatBuffer floats(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
