package com.caltebex.sns.utils.idCardCammer;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

/**
 * 拍身份证的相机预览（后置相机），takePicture 把照片存到指定路径。
 */
public class ClipCamera extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "ClipCamera";

    private Camera mCamera;

    public ClipCamera(Context context) {
        this(context, null);
    }

    public ClipCamera(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera = Camera.open();
            if (mCamera == null) {
                KLog.w(TAG, "no back camera");
                return;
            }
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
        } catch (IOException | RuntimeException e) {
            KLog.e(TAG, "open camera failed: " + e);
            release();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mCamera != null) {
            mCamera.startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        release();
    }

    /**
     * 拍照并保存为 JPEG
     *
     * @param path         保存路径
     * @param isIdCardBack true 国徽面，false 人像面（只用于提示）
     */
    public void takePicture(final String path, final boolean isIdCardBack) {
        if (mCamera == null) {
            ToastUtils.showShort("相机不可用");
            return;
        }
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                File file = new File(path);
                File dir = file.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                    KLog.i(TAG, (isIdCardBack ? "国徽面" : "人像面") + "已保存：" + path);
                } catch (IOException e) {
                    KLog.e(TAG, "save picture failed: " + e);
                    ToastUtils.showShort("保存照片失败");
                }
                camera.startPreview();
            }
        });
    }

    private void release() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
