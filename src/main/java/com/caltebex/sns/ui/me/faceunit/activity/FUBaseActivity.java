/*
 * Shows a camera preview on a GLSurfaceView and runs each frame through a FaceUnity renderer for
 * beauty effects; subclasses supply that renderer and their own setup through the abstract
 * initFURenderer and onCreate hooks. onCreate(Bundle) connects a Camera1Renderer to the surface,
 * and that renderer calls onSurfaceCreated, onDrawFrame, onCameraChanged and onSurfaceDestroy,
 * which each pass the work on to mFURenderer. View updates from those callbacks go through
 * runOnUiThread or mMainHandler. An accelerometer listener, registered in onResume and removed in
 * onPause, keeps the tracking orientation matched to how the device is held. A server check
 * records whether the beauty feature is enabled, and leaving the screen or tapping the banner
 * offers a paid order to enable it.
 */
package com.caltebex.sns.ui.me.faceunit.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.OpenBeautyBean;
import com.caltebex.sns.ui.me.faceunit.renderer.BaseCameraRenderer;
import com.caltebex.sns.ui.me.faceunit.renderer.Camera1Renderer;
import com.caltebex.sns.ui.me.faceunit.renderer.OnRendererStatusListener;
import com.caltebex.sns.ui.me.faceunit.ui.SwitchConfig;
import com.caltebex.sns.ui.me.faceunit.ui.VerticalSeekBar;
import com.caltebex.sns.ui.me.faceunit.utils.CameraUtils;
import com.caltebex.sns.ui.me.faceunit.utils.PermissionUtil;
import com.caltebex.sns.ui.me.faceunit.utils.ScreenUtils;
import com.caltebex.sns.ui.recharge.RechargeNewActivity;
import com.caltebex.sns.ui.task.View.dialog.DialogUtil.CommitDialog;
import com.faceunity.nama.NewFURenderer;
import com.faceunity.nama.gles.core.GlUtil;
import com.faceunity.nama.utils.Constant;
import com.faceunity.nama.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import me.goldze.mvvmhabit.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public abstract class FUBaseActivity extends AppCompatActivity implements OnRendererStatusListener, SensorEventListener, NewFURenderer.OnFUDebugListener, NewFURenderer.OnTrackingStatusChangedListener {

    public static final String TAG = "FUBaseActivity";

    protected GLSurfaceView mGlSurfaceView;
    protected BaseCameraRenderer mCameraRenderer;
    protected NewFURenderer mFURenderer;

    protected ConstraintLayout mClOperationView;
    protected ViewStub mBottomViewStub;

    protected TextView mTvTrackStatus;

    /**
     * Read in onDrawFrame on the renderer's callback thread, hence volatile; true sends both the
     * NV21 buffer and the camera texture to mFURenderer, false sends only the buffer.
     */
    protected volatile boolean mIsDualInput = true;
    private SensorManager mSensorManager;
    private Sensor mSensor;
    /**
     * Read once in onCreate from the front-facing camera's info, before initFURenderer runs, so
     * subclasses can use it while building their renderer.
     */
    protected int mFrontCameraOrientation;

    private LinearLayout llOpenBeauty;
    private TextView tvOpenBeauty;
    /**
     * Stays false until checkBeauty reports otherwise, so leaving the screen before the response
     * arrives still shows the enable dialog.
     */
    private boolean isOpenBeauty;
    /**
     * Server-supplied body text for both enable dialogs; stays null when the server sends no
     * message.
     */
    private String strOpenBeautyTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.fullScreen(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_fu_base);
        //获取相机权限
        PermissionUtil.checkBeautyPermission(this);
        //加载外部配置文件
        loadInternalConfigJson();
        mGlSurfaceView = findViewById(R.id.fu_base_gl_surface);
        // GLSurfaceView requires the client version to be set before setRenderer is called.
        mGlSurfaceView.setEGLContextClientVersion(GlUtil.getSupportGlVersion(this));
        mCameraRenderer = new Camera1Renderer(this, mGlSurfaceView, this);
        mFrontCameraOrientation = CameraUtils.getCameraOrientation(Camera.CameraInfo.CAMERA_FACING_FRONT);
        // Built before setRenderer starts the GL thread, because onSurfaceCreated and onDrawFrame
        // dereference mFURenderer.
        mFURenderer = initFURenderer();
        mGlSurfaceView.setRenderer(mCameraRenderer);
        // Frames are drawn only when a render is requested, not continuously.
        mGlSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        llOpenBeauty = findViewById(R.id.ll_open_beauty);
        tvOpenBeauty = findViewById(R.id.tv_open_beauty);
        mTvTrackStatus = (TextView) findViewById(R.id.fu_base_is_tracking_text);
        mEffectDescription = (TextView) findViewById(R.id.fu_base_effect_description);

        mClOperationView = findViewById(R.id.cl_custom_view);
        mRootView = findViewById(R.id.cl_root);
        mBottomViewStub = (ViewStub) findViewById(R.id.fu_base_bottom);
        // Keeps the same id after inflation, so findViewById with fu_base_bottom finds the
        // inflated layout instead of the stub.
        mBottomViewStub.setInflatedId(R.id.fu_base_bottom);
        mLlLight = findViewById(R.id.photograph_light_layout);
        mVerticalSeekBar = findViewById(R.id.photograph_light_seek);

        mVerticalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is scaled down by 100, so progress 50 sets compensation 0.5. Each
                // change cancels the pending hide and reschedules it, so the light panel
                // disappears 2000 ms after the last movement.
                mCameraRenderer.setExposureCompensation(progress / 100F);
                mMainHandler.removeCallbacks(mCameraFocusDismiss);
                mMainHandler.postDelayed(mCameraFocusDismiss, 2000);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Tracker.onStopTrackingTouch(seekBar);
            }
        });
        // The subclass hook runs only after every base view is found and the renderers exist, so
        // it can use them.
        onCreate();
        checkBeauty();
    }


    /**
     * Asks the server for the beauty status, passing the current time. On success a false status
     * shows the enable banner, and a non-empty message becomes the dialog tip. A null response
     * changes nothing, so isOpenBeauty stays false.
     */
    private void checkBeauty() {
        Call call = SnsRepository.getInstance().getUserSettingsService().checkBeauty(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<OpenBeautyBean>() {
            @Override
            public void onSuccess(OpenBeautyBean data) {
                if (data != null) {
                    isOpenBeauty = data.isStatus();
                    if (!isOpenBeauty) {
                        llOpenBeauty.setVisibility(View.VISIBLE);
                    }

                    if (!TextUtils.isEmpty(data.getMessage())) {
                        strOpenBeautyTip = data.getMessage();

                        tvOpenBeauty.setText(strOpenBeautyTip);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCameraRenderer.onResume();
        // Paired with unregisterListener in onPause, so orientation updates arrive only while the
        // screen is in the foreground.
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(this);
        mCameraRenderer.onPause();
    }

    /**
     * Subclass setup, called as the last step but one of onCreate(Bundle), before checkBeauty.
     */
    protected abstract void onCreate();

    /**
     * Must return a non-null renderer; every surface and frame callback uses it without a null
     * check.
     */
    protected abstract NewFURenderer initFURenderer();

    /**
     * One row of landmark floats per tracked face, reused across frames and reallocated only when
     * the face count changes.
     */
    private float[][] mLandmarksDataArray;

    /**
     * Runs after each processed frame. Example with the default type 32: the count goes from 0 to
     * 2, so a 2×150 array is allocated, both rows are filled and the array is handed to the camera
     * renderer. When the count drops back to 0, the rows are zeroed and handed over once to clear
     * the drawn points. Later empty frames then skip all work, because mTrackedFaceCount is
     * already 0.
     */
    private void showLandmarks() {
        if (!BaseCameraRenderer.ENABLE_DRAW_LANDMARKS) return;
        int trackedFaceCount = mFURenderer.getTrackedFaceCount();
        if (trackedFaceCount > 0) {
            if (mTrackedFaceCount != trackedFaceCount) {
                // Type 128 selects 478 floats per face; any other type uses 150.
                if (128 == getLandmarksType()) {
                    mLandmarksDataArray = new float[trackedFaceCount][478];
                } else {
                    mLandmarksDataArray = new float[trackedFaceCount][150];
                }
                mTrackedFaceCount = trackedFaceCount;
            }

            for (int i = 0; i < trackedFaceCount; i++) {
                mFURenderer.getLandmarksData(i, mLandmarksDataArray[i]);
            }
            mCameraRenderer.setLandmarksDataArray(mLandmarksDataArray);
        } else {
            if (mTrackedFaceCount != trackedFaceCount) {
                if (mLandmarksDataArray != null) {
                    for (float[] landmarks : mLandmarksDataArray) {
                        Arrays.fill(landmarks, 0);
                    }
                    mCameraRenderer.setLandmarksDataArray(mLandmarksDataArray);
                }
                mTrackedFaceCount = trackedFaceCount;
            }
        }
    }

    /**
     * Empty click hook that subclasses may override.
     */
    public void onClick(View v) {
    }

    /**
     * Called with false when the light and exposure panel is hidden; empty by default.
     */
    protected void onLightFocusVisibilityChanged(boolean isVisible) {

    }

    /**
     * Hides the exposure panel; the seek bar listener posts it on mMainHandler with a 2000 ms
     * delay.
     */
    private final Runnable mCameraFocusDismiss = new Runnable() {
        @Override
        public void run() {
            mLlLight.setVisibility(View.INVISIBLE);
            onLightFocusVisibilityChanged(false);
        }
    };

    /**
     * Face count seen on the previous frame, starting at 0; showLandmarks compares against it to
     * decide whether to reallocate or clear.
     */
    private int mTrackedFaceCount;

    /**
     * 人脸驱动数据检测相关
     */
    protected int getLandmarksType() {
        // With the default of 32, each face gets 150-float rows; a subclass returning 128 gets
        // 478.
        return 32;
    }

    /**
     * Reads switch_config.json from the external path; if the file is missing, every switch keeps
     * its current value. Each flag becomes true only when its key holds exactly 1, absent keys
     * count as 0, and the record duration defaults to 10000. A read or parse error happens before
     * any assignment, so it only logs and leaves all switches as they were.
     */
    private void loadInternalConfigJson() {
        // 外部配置文件路径
        File external = new File(Constant.EXTERNAL_FILE_PATH, "switch_config.json");
        if (!external.exists()) {
            return;
        }
        JSONObject jsonObject;
        try {
            String config = FileUtils.readStringFromFile(external);
            jsonObject = new JSONObject(config);
            BaseCameraRenderer.ENABLE_DRAW_LANDMARKS = jsonObject.optInt("draw_landmarks", 0) == 1;
            SwitchConfig.ENABLE_LOAD_EXTERNAL_FILE_TO_EFFECT = jsonObject.optInt("sticker_import_file", 0) == 1;
            SwitchConfig.ENABLE_LOAD_EXTERNAL_FILE_TO_MAKEUP = jsonObject.optInt("makeup_import_file", 0) == 1;
            SwitchConfig.ENABLE_LOAD_EXTERNAL_FILE_TO_HAIR = jsonObject.optInt("hair_import_file", 0) == 1;
            SwitchConfig.ENABLE_LOAD_EXTERNAL_FILE_TO_BODY = jsonObject.optInt("body_import_file", 0) == 1;
            SwitchConfig.ENABLE_LOAD_EXTERNAL_FILE_TO_LIGHT_MAKEUP = jsonObject.optInt("light_makeup_import_file", 0) == 1;
            SwitchConfig.VIDEO_RECORD_DURATION = jsonObject.optInt("video_record_duration", 10000);
        } catch (IOException | JSONException e) {
            Log.e(TAG, "loadInternalConfigJson: ", e);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // Changes happen only when x or y exceeds 3 in magnitude; a device lying nearly flat
            // keeps the last orientation.
            if (Math.abs(x) > 3 || Math.abs(y) > 3) {
                // The dominant axis wins. For example, x=-6, y=2 gives 180, and x=1, y=8 gives 90.
                if (Math.abs(x) > Math.abs(y)) {
                    mFURenderer.setTrackOrientation(x > 0 ? 0 : 180);
                } else {
                    mFURenderer.setTrackOrientation(y > 0 ? 90 : 270);
                }
            }
        }
    }

    @Override
    public void onTrackStatusChanged(final int type, final int status) {
        // The tracking callback may arrive off the main thread, so the view update is posted.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A positive status hides the hint. Otherwise the hint is shown with text chosen
                // by type, and a type with no match keeps its previous text.
                mTvTrackStatus.setVisibility(status > 0 ? View.INVISIBLE : View.VISIBLE);
                if (status <= 0) {
                    int stringId = 0;
                    if (type == 1024) {
                        stringId = R.string.fu_base_is_tracking_text;
                    } else if (type == 8) {
                        stringId = R.string.toast_not_detect_gesture;
                    } else if (type == 8) {
                        stringId = R.string.toast_not_detect_gesture;
                    }
                    if (stringId > 0) mTvTrackStatus.setText(stringId);
                }
            }
        });
    }

    @Override
    public void onSurfaceCreated() {
        // Beauty is switched on again every time the GL surface is created, for example after the
        // activity resumes.
        mFURenderer.onSurfaceCreated();
        // 默认开启美颜
        mFURenderer.setBeautificationOn(true);
    }

    @Override
    public void onSurfaceChanged(int width, int height) {

    }

    /**
     * 所用的美颜效果实际都依赖该方法，进行输入纹理和 Buffer 的处理
     *
     * @param img           NV21数据
     * @param tex           纹理数据
     * @param w             宽
     * @param h             高
     * @param mvpMatrix     坐标矩阵
     * @param texMatrix     纹理矩阵
     * @param timeStampNs
     */
    @Override
    public int onDrawFrame(byte[] img, int tex, int w, int h, float[] mvpMatrix, float[] texMatrix, long timeStampNs) {
        int fuTex;
        // The returned texture id is what the camera renderer draws, so whichever path runs
        // decides what appears on screen.
        if (mIsDualInput) {
            fuTex = mFURenderer.onDrawFrame(img, tex, w, h);
        } else {
            fuTex = mFURenderer.onDrawFrame(img, w, h);
        }

        // Landmarks are read after processing, so they belong to the frame just rendered.
        showLandmarks();

        return fuTex;
    }

    @Override
    public void onSurfaceDestroy() {
        // Releases the FaceUnity GL resources on the thread that owns the surface.
        mFURenderer.onSurfaceDestroyed();
    }

    @Override
    public void onCameraChanged(int cameraFacing, int cameraOrientation) {
        // FaceUnity is told the new facing and orientation right away. The seek bar then follows
        // the camera's exposure on the UI thread; for example, 0.3 becomes progress 30.
        mFURenderer.onCameraChange(cameraFacing, cameraOrientation);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //按当前曝光值同步进度条
                int progress = (int) (mCameraRenderer.getExposureCompensation() * 100);
                mVerticalSeekBar.setProgress(progress);

            }
        });

    }

    /**
     * 拍照监听
     */
    public void takePic() {
        // Calls made while mIsTakingPic is set return early; this method only raises the two
        // flags.
        if (mIsTakingPic) {
            return;
        }
        mIsNeedTakePic = true;
        mIsTakingPic = true;
    }

    /**
     * Volatile because the flags are set here on the UI thread.
     */
    protected volatile boolean mIsTakingPic = false;
    protected volatile boolean mIsNeedTakePic = false;

    /**
     * Default hook that returns true; subclasses may override it.
     */
    protected boolean showAutoFocus() {

        return true;
    }

    /**
     * Bound to the main looper, so runnables posted on it touch views on the UI thread whatever
     * thread posts them.
     */
    protected Handler mMainHandler = new Handler(Looper.getMainLooper());


    protected ConstraintLayout mRootView;

    private void showResetDialog() {
    }

    private TextView mEffectDescription;
    private LinearLayout mLlLight;
    private VerticalSeekBar mVerticalSeekBar;

    /**
     * 展示特效描述
     *
     * @param id
     * @param duration
     */
    protected void showDescription(int id, int duration) {
        // An id of 0 is ignored. The pending hide is removed first, so new text gets its full
        // duration rather than being cut short by an earlier post.
        if (id == 0) return;

        mEffectDescription.removeCallbacks(effectDescriptionHide);
        mEffectDescription.setVisibility(View.VISIBLE);
        mEffectDescription.setText(id);
        mEffectDescription.postDelayed(effectDescriptionHide, duration);
    }


    private volatile long mStartTime = 0;

    private Runnable effectDescriptionHide = new Runnable() {
        @Override
        public void run() {
            // Clears the text as well as hiding it, so stale text can't show if the view is made
            // visible elsewhere.
            mEffectDescription.setText("");
            mEffectDescription.setVisibility(View.INVISIBLE);
        }
    };

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override

    public void onBackPressed() {
        // Back never finishes the activity directly; isOpen decides whether to offer the enable
        // dialog first.
        isOpen();
    }

    public void GetBack(View view) {
        isOpen();
    }

    /**
     * Shows a confirmation toast and closes the screen.
     */
    public void onSave(View view) {
        ToastUtils.showLong("已保存美颜数据");

        finish();
    }

    /**
     * When beauty is not enabled, shows a dialog whose confirm button places a paid order. If the
     * server returns true, the repository's beauty flag is set and a toast is shown. The activity
     * finishes after any successful response, whether true or false. On error, the message is
     * shown and the screen stays open; error code 7005 also opens the recharge screen. Cancelling
     * finishes the activity, and an already enabled user finishes at once.
     */
    private void isOpen() {
        if (!isOpenBeauty) {
            CommitDialog dialog = new CommitDialog(this, "是否开通美颜工能", strOpenBeautyTip);
            dialog.show();
            dialog.setCommitText("确认开通");
            dialog.setCancelText("取消开通");
            dialog.setOnClick(new CommitDialog.OnCommitResult() {
                @Override
                public void onClick() {
                    Call call = SnsRepository.getInstance().getUserSettingsService().payBeautyOrder(System.currentTimeMillis());
                    SnsRepository.getInstance().execute(call, new HttpCallBack<Boolean>() {
                        @Override
                        public void onSuccess(Boolean data) {
                            if (data) {
                                //美妆状态由0到1
                                SnsRepository.getInstance().setBeauty(1);

                                ToastUtils.showLong("开通成功");
                            }

                            finish();
                        }

                        @Override
                        public void onError(int errCode, String message) {
                            ToastUtils.showLong(message);

                            if (errCode == 7005) {
                                //余额不足
                                startActivity(new Intent(FUBaseActivity.this, RechargeNewActivity.class));
                            }
                        }
                    });
                }
            });

            dialog.setOnCancelClick(new CommitDialog.OnCancelResult() {
                @Override
                public void onClick() {
                    ToastUtils.showLong("已取消开通美颜");
                    finish();
                }
            });

        } else {
            finish();
        }
    }


    /**
     * Same order flow as isOpen, but the screen stays open. A true response sets isOpenBeauty and
     * hides the banner, so a later back press finishes without asking again. Cancel only dismisses
     * the dialog.
     */
    private void isOpen2() {
        CommitDialog dialog = new CommitDialog(this, "是否开通美颜功能", strOpenBeautyTip);
        dialog.show();
        dialog.setCommitText("确认开通");
        dialog.setCancelText("不开通");
        dialog.setOnClick(new CommitDialog.OnCommitResult() {
            @Override
            public void onClick() {
                Call call = SnsRepository.getInstance().getUserSettingsService().payBeautyOrder(System.currentTimeMillis());
                SnsRepository.getInstance().execute(call, new HttpCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        if (data) {
                            //美妆状态由0到1
                            SnsRepository.getInstance().setBeauty(1);

                            ToastUtils.showLong("开通成功");
                            isOpenBeauty = true;
                            llOpenBeauty.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(int errCode, String message) {
                        ToastUtils.showLong(message);


                        if (errCode == 7005) {
                            //余额不足
                            startActivity(new Intent(FUBaseActivity.this, RechargeNewActivity.class));
                        }
                    }
                });
            }
        });
        dialog.setOnCancelClick(new CommitDialog.OnCancelResult() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });
    }


    /**
     * Click handler for the open-beauty banner; it offers the in-place enable flow.
     */
    public void openBeauty(View view) {
        isOpen2();
    }
}
