package com.caltebex.sns.ui.me.faceunit.renderer;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;

import java.io.IOException;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;

/**
 * 基于 android.hardware.Camera 的预览渲染：预览进入 SurfaceTexture，NV21 数据经预览回调缓冲。
 */
public class Camera1Renderer extends BaseCameraRenderer implements Camera.PreviewCallback {

    private static final String TAG = "Camera1Renderer";
    private static final int BUFFER_COUNT = 3;

    private final Object mCameraLock = new Object();
    private Camera mCamera;
    private boolean mPreviewing;
    private float mExposureCompensation = 0.5f;

    public Camera1Renderer(Activity activity, GLSurfaceView glSurfaceView, OnRendererStatusListener listener) {
        super(activity, glSurfaceView, listener);
    }

    @Override
    protected void openCamera(int cameraFacing) {
        synchronized (mCameraLock) {
            if (mCamera != null) {
                return;
            }
            int cameraId = -1;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == cameraFacing) {
                    cameraId = i;
                    break;
                }
            }
            if (cameraId < 0) {
                KLog.w(TAG, "no camera facing " + cameraFacing);
                return;
            }
            try {
                mCamera = Camera.open(cameraId);
                Camera.Parameters parameters = mCamera.getParameters();
                Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes());
                if (size != null) {
                    mCameraWidth = size.width;
                    mCameraHeight = size.height;
                }
                parameters.setPreviewSize(mCameraWidth, mCameraHeight);
                parameters.setPreviewFormat(ImageFormat.NV21);
                List<String> focusModes = parameters.getSupportedFocusModes();
                if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }
                mCamera.setParameters(parameters);
            } catch (RuntimeException e) {
                KLog.e(TAG, "open camera failed: " + e);
                releaseCamera();
                return;
            }
            mCameraFacing = cameraFacing;
            mCameraOrientation = info.orientation;
            updateMvpMatrix();
        }
        mOnRendererStatusListener.onCameraChanged(mCameraFacing, mCameraOrientation);
        applyExposure();
        startPreview();
    }

    @Override
    protected void startPreview() {
        synchronized (mCameraLock) {
            SurfaceTexture surfaceTexture = mSurfaceTexture;
            if (mCamera == null || surfaceTexture == null || mPreviewing) {
                return;
            }
            try {
                int bufferSize = mCameraWidth * mCameraHeight * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8;
                for (int i = 0; i < BUFFER_COUNT; i++) {
                    mCamera.addCallbackBuffer(new byte[bufferSize]);
                }
                mCamera.setPreviewCallbackWithBuffer(this);
                mCamera.setPreviewTexture(surfaceTexture);
                mCamera.startPreview();
                mPreviewing = true;
            } catch (IOException | RuntimeException e) {
                KLog.e(TAG, "start preview failed: " + e);
            }
        }
    }

    @Override
    protected void closeCamera() {
        synchronized (mCameraLock) {
            releaseCamera();
        }
        mCameraNv21Byte = null;
    }

    private void releaseCamera() {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.stopPreview();
            mCamera.setPreviewCallbackWithBuffer(null);
            mCamera.setPreviewTexture(null);
        } catch (IOException | RuntimeException e) {
            KLog.w(TAG, "stop preview: " + e);
        }
        mCamera.release();
        mCamera = null;
        mPreviewing = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        mCameraNv21Byte = data;
        camera.addCallbackBuffer(data);
        mGlSurfaceView.requestRender();
    }

    @Override
    public void setExposureCompensation(float value) {
        mExposureCompensation = Math.max(0f, Math.min(1f, value));
        applyExposure();
    }

    @Override
    public float getExposureCompensation() {
        return mExposureCompensation;
    }

    private void applyExposure() {
        synchronized (mCameraLock) {
            if (mCamera == null) {
                return;
            }
            try {
                Camera.Parameters parameters = mCamera.getParameters();
                int min = parameters.getMinExposureCompensation();
                int max = parameters.getMaxExposureCompensation();
                if (max > min) {
                    parameters.setExposureCompensation(Math.round(min + (max - min) * mExposureCompensation));
                    mCamera.setParameters(parameters);
                }
            } catch (RuntimeException e) {
                KLog.w(TAG, "exposure: " + e);
            }
        }
    }

    /** 支持的尺寸中最接近 1280x720 的一个。 */
    private static Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        if (sizes == null) {
            return null;
        }
        Camera.Size best = null;
        long bestDiff = Long.MAX_VALUE;
        for (Camera.Size size : sizes) {
            long diff = Math.abs((long) size.width * size.height - (long) DEFAULT_PREVIEW_WIDTH * DEFAULT_PREVIEW_HEIGHT);
            if (diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }
}
