/*
 * Shows a full-screen front-camera preview in which each camera frame passes through a
 * NewFURenderer before display, with the GL callbacks of Camera1Renderer forwarded to it.
 * Subclasses supply the renderer and a no-argument onCreate hook, and both are called from
 * onCreate(Bundle) once the views and camera orientation are ready. The accelerometer steers the
 * renderer's tracking orientation, and tracking-status callbacks enable or disable the OK button.
 * A capture request raises mIsNeedTakePic. The next drawn frame is then read back into a bitmap
 * and saved as face_img.jpg, after which onSnapshotSaved runs on the main thread.
 */
package com.caltebex.sns.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.ui.me.faceunit.renderer.BaseCameraRenderer;
import com.caltebex.sns.ui.me.faceunit.renderer.Camera1Renderer;
import com.caltebex.sns.ui.me.faceunit.renderer.OnRendererStatusListener;
import com.caltebex.sns.ui.me.faceunit.ui.SwitchConfig;
import com.caltebex.sns.ui.me.faceunit.utils.CameraUtils;
import com.caltebex.sns.ui.me.faceunit.utils.PermissionUtil;
import com.caltebex.sns.ui.me.faceunit.utils.ScreenUtils;
import com.faceunity.nama.NewFURenderer;
import com.faceunity.nama.gles.core.GlUtil;
import com.faceunity.nama.utils.BitmapUtil;
import com.faceunity.nama.utils.Constant;
import com.faceunity.nama.utils.FileUtils;
import com.faceunity.nama.utils.MiscUtil;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import me.goldze.mvvmhabit.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FaceDetectionActivity extends Activity implements OnRendererStatusListener, SensorEventListener, NewFURenderer.OnFUDebugListener, NewFURenderer.OnTrackingStatusChangedListener {
    public static String TAG = "SNS--FaceDetectionActivity";

    protected GLSurfaceView mGlSurfaceView;
    protected NewFURenderer mFURenderer;
    /**
     * Selects the onDrawFrame overload. When true, the renderer gets both the NV21 bytes and the
     * camera texture; otherwise it gets the bytes alone.
     */
    protected volatile boolean mIsDualInput = true;
    /**
     * 是否需要拍照
     */
    protected volatile boolean mIsNeedTakePic = false;
    /**
     * 是否正在拍照
     */
    protected volatile boolean mIsTakingPic = false;
    /**
     * 相机方向
     */
    protected int mFrontCameraOrientation;
    protected TextView mTvTrackStatus;
    private SensorManager mSensorManager;
    private Sensor mSensor;
    protected BaseCameraRenderer mCameraRenderer;
    /**
     * Together with mLandmarksDataArray, this caches the per-face buffers across frames, so the
     * buffers are reallocated only when the number of tracked faces changes.
     */
    private int mTrackedFaceCount;
    private float[][] mLandmarksDataArray;

    protected ConstraintLayout mRootView;
    protected TextView tvOk;

    @Override
    protected void onResume() {
        super.onResume();
        // The renderer and sensor are created in onCreate(Bundle), which runs before onResume, so
        // both are set up here.
        mCameraRenderer.onResume();
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The listener is removed before the camera pauses, so no orientation updates reach the
        // renderer while the activity is paused.
        mSensorManager.unregisterListener(this);
        mCameraRenderer.onPause();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // 根据加速度传感器判断手机方向

        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                float G_x = event.values[0];
                float G_y = event.values[1];
                float G_z = event.values[2];
                // Readings at or below 3 m/s² on both axes leave the orientation unchanged. For
                // example, x=-9.8 and y=0.5 picks the x axis and, since x is negative, sets 180.
                if (Math.abs(G_x) > 3 || Math.abs(G_y) > 3) {
                    if (Math.abs(G_x) > Math.abs(G_y)) {
                        mFURenderer.setTrackOrientation(G_x > 0 ? 0 : 180);
                    } else {
                        mFURenderer.setTrackOrientation(G_y > 0 ? 90 : 270);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onTrackStatusChanged(final int type, final int status) {
        // The UI is changed inside runOnUiThread, so the views are only touched on the main thread
        // whichever thread reports the change.
        runOnUiThread(() -> {
            if (status > 0) {
                mTvTrackStatus.setVisibility(View.INVISIBLE);
                tvOk.setEnabled(true);
                tvOk.setBackgroundResource(R.drawable.button_blue_round2);
            }else {
                mTvTrackStatus.setVisibility(View.VISIBLE);
                tvOk.setEnabled(false);
                tvOk.setBackgroundResource(R.drawable.button_gray3);
            }

            if (status <= 0) {
                int tipsResId = 0;
                if (type == 1024) {
                    tipsResId = R.string.fu_base_is_tracking_text;
                } else if (type == 8 || type == 8) {
                    tipsResId = R.string.toast_not_detect_gesture;
                }
                // For other types tipsResId stays 0, and the text shown before is kept.
                if (tipsResId > 0) {
                    mTvTrackStatus.setText(tipsResId);
                }
            }
        });
    }


    protected abstract NewFURenderer initFURenderer();

    /**
     * Overloads Activity.onCreate(Bundle) rather than overriding it. It is called last there,
     * after all views exist.
     */
    protected abstract void onCreate();

    @Override
    public void onSurfaceCreated() {
        mFURenderer.onSurfaceCreated();
        // Runs on every surface creation, so beautification is switched back on whenever the GL
        // surface is recreated.
        mFURenderer.setBeautificationOn(true);
    }

    @Override
    public void onSurfaceChanged(int viewWidth, int viewHeight) {

    }

    @Override
    public int onDrawFrame(byte[] cameraNv21Byte, int cameraTextureId, int cameraWidth, int cameraHeight, float[] mvpMatrix, float[] texMatrix, long timeStamp) {
        int fuTexId;
        if (mIsDualInput) {
            fuTexId = mFURenderer.onDrawFrame(cameraNv21Byte, cameraTextureId, cameraWidth, cameraHeight);
        } else {
            fuTexId = mFURenderer.onDrawFrame(cameraNv21Byte, cameraWidth, cameraHeight);
        }
        showLandmarks();
        // Reads the texture the renderer produced, so a snapshot shows the processed frame. It
        // passes the identity matrix instead of mvpMatrix, with cameraHeight as the width and
        // cameraWidth as the height.
        takePicture(fuTexId, GlUtil.IDENTITY_MATRIX, texMatrix, cameraHeight, cameraWidth);
        return fuTexId;
    }

    protected void takePicture(int fuTexId, float[] mvpMatrix, float[] texMatrix, int texWidth, int texHeight) {
        if (!mIsNeedTakePic) {
            return;
        }
        Log.d(TAG, "takePicture");
        // Cleared before the read starts, so one request captures exactly one frame. mIsTakingPic
        // stays set until the listener finishes.
        mIsNeedTakePic = false;
        BitmapUtil.glReadBitmap(fuTexId, texMatrix, mvpMatrix, texWidth, texHeight, mOnReadBitmapListener, false);
    }

    @Override
    public void onSurfaceDestroy() {
        mFURenderer.onSurfaceDestroyed();
    }

    @Override
    public void onCameraChanged(int cameraFacing, int cameraOrientation) {
        mFURenderer.onCameraChange(cameraFacing, cameraOrientation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.fullScreen(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_face_detection);

        PermissionUtil.checkPermission(this);

        //fixme 必须在 faceunity 初始化之前调用
        loadInternalConfigJson();

        mGlSurfaceView = findViewById(R.id.fu_base_gl_surface);
        //设置OpenGL ES的版本
        mGlSurfaceView.setEGLContextClientVersion(GlUtil.getSupportGlVersion(this));
        mCameraRenderer = new Camera1Renderer(this, mGlSurfaceView, this);
        // Must run before initFURenderer, because subclasses read mFrontCameraOrientation while
        // building the renderer.
        mFrontCameraOrientation = CameraUtils.getCameraOrientation(Camera.CameraInfo.CAMERA_FACING_FRONT);
        mFURenderer = initFURenderer();

        mGlSurfaceView.setRenderer(mCameraRenderer);
        // GLSurfaceView allows setRenderMode only after setRenderer. In this mode frames are drawn
        // on request rather than continuously.
        mGlSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        // 获取传感器管理者
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // 获取加速度传感器
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        mTvTrackStatus = findViewById(R.id.fu_base_is_tracking_text);

        mRootView = findViewById(R.id.cl_root);
        tvOk = findViewById(R.id.tv_ok);
        // Calls the subclass hook only after tvOk, mTvTrackStatus and the renderer exist.
        onCreate();
    }


    private void showLandmarks() {
        if (!BaseCameraRenderer.ENABLE_DRAW_LANDMARKS) {
            return;
        }
        int trackedFaceCount = mFURenderer.getTrackedFaceCount();
        // With the default landmarks type of 32, two faces allocate float[2][150]. A later frame
        // with two faces reuses those arrays.
        if (trackedFaceCount > 0) {
            if (mTrackedFaceCount != trackedFaceCount) {
                if(128 == getLandmarksType()){
                    mLandmarksDataArray = new float[trackedFaceCount]
                            [478];
                }else{
                    mLandmarksDataArray = new float[trackedFaceCount]
                            [150];
                }
                mTrackedFaceCount = trackedFaceCount;
            }
            for (int i = 0; i < mTrackedFaceCount; i++) {
                mFURenderer.getLandmarksData(i, mLandmarksDataArray[i]);
            }
            mCameraRenderer.setLandmarksDataArray(mLandmarksDataArray);
        } else {
            // When faces disappear, the old arrays are zeroed once and handed back to the renderer
            // so that stale points are cleared. The count then becomes 0, so the next face
            // allocates fresh arrays.
            if (mTrackedFaceCount != trackedFaceCount) {
                if (mLandmarksDataArray != null) {
                    for (float[] landmarksArray : mLandmarksDataArray) {
                        Arrays.fill(landmarksArray, 0);
                    }
                    mCameraRenderer.setLandmarksDataArray(mLandmarksDataArray);
                }
                mTrackedFaceCount = trackedFaceCount;
            }
        }
    }

    /**
     * Subclasses returning 128 get 478 floats per face instead of 150.
     */
    protected int getLandmarksType(){
        return 32;
    }

    private void loadInternalConfigJson() {
        File configFile = new File(Constant.EXTERNAL_FILE_PATH, "switch_config.json");
        // Without the file, all switches keep their current values.
        if (!configFile.exists()) {
            return;
        }
        try {
            String json = FileUtils.readStringFromFile(configFile);
            JSONObject jsonObject = new JSONObject(json);
            // Each switch is enabled only when its key holds exactly 1, and a missing key counts
            // as 0. A read or parse error is logged and leaves every switch unchanged.
            BaseCameraRenderer.ENABLE_DRAW_LANDMARKS = jsonObject.optInt("draw_landmarks", 0) == 1;

            SwitchConfig.ENABLE_LOAD_EXTERNAL_FILE_TO_EFFECT = jsonObject.optInt("sticker_import_file", 0) == 1;
            SwitchConfig.ENABLE_LOAD_EXTERNAL_FILE_TO_MAKEUP = jsonObject.optInt("makeup_import_file", 0) == 1;
            SwitchConfig.ENABLE_LOAD_EXTERNAL_FILE_TO_HAIR = jsonObject.optInt("hair_import_file", 0) == 1;
            SwitchConfig.ENABLE_LOAD_EXTERNAL_FILE_TO_BODY = jsonObject.optInt("body_import_file", 0) == 1;
            SwitchConfig.ENABLE_LOAD_EXTERNAL_FILE_TO_LIGHT_MAKEUP = jsonObject.optInt("light_makeup_import_file", 0) == 1;
            // Falls back to 10000 when the key is absent.
            SwitchConfig.VIDEO_RECORD_DURATION = jsonObject.optInt("video_record_duration", 10000);
        } catch (IOException | JSONException e) {
            Log.e(TAG, "loadInternalConfigJson: ", e);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Every touch is reported to Tracker before normal dispatch, whether or not a view
        // consumes it.
        Tracker.dispatchTouchEvent(motionEvent);
        return super.dispatchTouchEvent(motionEvent);
    }

    /** Runs on the main thread once a snapshot that takePicture asked for is saved as face_img.jpg. */
    protected void onSnapshotSaved() {
    }

    protected BitmapUtil.OnReadBitmapListener mOnReadBitmapListener = new BitmapUtil.OnReadBitmapListener() {
        @Override
        public void onReadBitmapListener(Bitmap bmp) {
            // Writes to the same path that BaseFaceDetectionActivity.upload reads.
            String filePath = MiscUtil.saveBitmap(bmp, Environment.getExternalStorageDirectory().getAbsolutePath() + "/BNL/ScreenShot/", "face_img.jpg");
            Log.d(TAG, "onReadBitmapListener: " + filePath);
            // When the save fails there is no toast, media scan or onSnapshotSaved call, so
            // nothing gets uploaded.
            if (filePath != null) {
                // 通知图库更新
                String finalFilePath = filePath;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLong(getString(R.string.save_photo_success));
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(finalFilePath)));
                        sendBroadcast(intent);
                        onSnapshotSaved();
                    }
                });
            }
            // Reset whether or not the save worked, so that a later OK press can capture again.
            mIsTakingPic = false;
        }
    };
}
