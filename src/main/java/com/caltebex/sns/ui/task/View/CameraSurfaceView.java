package com.caltebex.sns.ui.task.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import me.goldze.mvvmhabit.utils.KLog;

/**
 * 身份证拍照预览（android.hardware.Camera）。拍下的照片转正后按 CameraTopRectView 的取景框裁剪，
 * 存为 XinPan/CardCache/back.jpeg（类型 0，反面）或 positive.jpeg（其他，正面）。
 * 没有相机（打不开或无权限）时不预览，拍照只记日志
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "SNS--CameraSurfaceView";

    private Camera camera;
    private int pictureType = 0;

    public CameraSurfaceView(Context context) {
        this(context, null);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /**
     * @param type 0:反面   其他：正面
     */
    public void pictureType(int type) {
        this.pictureType = type;
    }

    public void takePicture() {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/XinPan/CardCache");
        takePicture(new File(dir, pictureType == 0 ? "back.jpeg" : "positive.jpeg"));
    }

    protected void takePicture(final File file) {
        if (camera == null) {
            KLog.w(TAG, "takePicture -> 相机不可用");
            return;
        }
        try {
            camera.takePicture(null, null, (data, cam) -> {
                savePicture(data, file);
                try {
                    cam.startPreview();
                } catch (RuntimeException e) {
                    KLog.e(TAG, "startPreview -> " + e.getMessage());
                }
            });
        } catch (RuntimeException e) {
            KLog.e(TAG, "takePicture -> " + e.getMessage());
        }
    }

    private boolean savePicture(byte[] data, File file) {
        if (data == null || data.length == 0) {
            KLog.w(TAG, "savePicture -> 没有照片数据");
            return false;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) return false;
        // 预览转了 90 度，照片同样转正
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        Bitmap result = rotated;
        if (getWidth() > 0 && getHeight() > 0) {
            Rect frame = CameraTopRectView.frameRect(getWidth(), getHeight());
            float sx = rotated.getWidth() / (float) getWidth();
            float sy = rotated.getHeight() / (float) getHeight();
            int left = Math.round(frame.left * sx), top = Math.round(frame.top * sy);
            int width = Math.min(Math.round(frame.width() * sx), rotated.getWidth() - left);
            int height = Math.min(Math.round(frame.height() * sy), rotated.getHeight() - top);
            if (width > 0 && height > 0) result = Bitmap.createBitmap(rotated, left, top, width, height);
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            result.compress(Bitmap.CompressFormat.JPEG, 90, out);
            KLog.i(TAG, "savePicture -> " + file.getAbsolutePath());
            return true;
        } catch (IOException e) {
            KLog.e(TAG, "savePicture -> " + e.getMessage());
            return false;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            if (camera == null) {
                KLog.w(TAG, "surfaceCreated -> 没有可用的相机");
                return;
            }
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
        } catch (IOException | RuntimeException e) {
            KLog.e(TAG, "surfaceCreated -> " + e.getMessage());
            releaseCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera == null) return;
        try {
            camera.stopPreview();
            camera.startPreview();
        } catch (RuntimeException e) {
            KLog.e(TAG, "surfaceChanged -> " + e.getMessage());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    private void releaseCamera() {
        if (camera == null) return;
        try {
            camera.stopPreview();
            camera.release();
        } catch (RuntimeException e) {
            KLog.e(TAG, "releaseCamera -> " + e.getMessage());
        }
        camera = null;
    }
}
