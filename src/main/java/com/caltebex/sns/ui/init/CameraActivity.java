package com.caltebex.sns.ui.init;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.TextureView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.ui.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

/**
 * 真人认证自拍：前置摄像头预览，点击拍照保存
 */
public class CameraActivity extends BaseActivity implements TextureView.SurfaceTextureListener {

    private final String TAG = "--CameraActivity";

    @BindView(R.id.tv_TextureView)
    TextureView tvTextureView;
    @BindView(R.id.iv_photograph)
    ImageView ivPhotograph;

    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        ButterKnife.bind(this);
        isNotTitle(true);
        tvTextureView.setSurfaceTextureListener(this);
        ivPhotograph.setOnClickListener(v -> {
            Tracker.onClick(v);
            takePicture();
        });
    }

    private void openCamera(SurfaceTexture surface) {
        try {
            int cameraId = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = i;
                    break;
                }
            }
            camera = Camera.open(cameraId);
            camera.setDisplayOrientation(90);
            camera.setPreviewTexture(surface);
            camera.startPreview();
        } catch (Exception e) {
            KLog.e(TAG, e);
            ToastUtils.showShort("无法打开相机");
        }
    }

    private void takePicture() {
        if (camera == null) {
            ToastUtils.showShort("相机未就绪");
            return;
        }
        camera.takePicture(null, null, (data, cam) -> savePicture(data));
    }

    private void savePicture(byte[] data) {
        File file = new File(getCacheDir(), "person_authentication.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (Exception e) {
            KLog.e(TAG, e);
            ToastUtils.showShort("保存照片失败");
            return;
        }
        ToastUtils.showShort("拍照成功");
        Intent intent = new Intent();
        intent.putExtra("path", file.getAbsolutePath());
        setResult(RESULT_OK, intent);
        finish();
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        openCamera(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        releaseCamera();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        super.onDestroy();
    }
}
