/*
 * Runs the face-capture screen on top of FaceDetectionActivity. Pressing OK, once the intent
 * supplied a userId, asks the base class to grab the next rendered frame, records the detection
 * time and, when the IM connection is up, starts a video call to that user. The base class saves
 * that frame as face_img.jpg and then calls onSnapshotSaved. Here that hook fetches an upload
 * token, uploads the file, sends the resulting path to call_out_review and finishes the activity.
 * The renderer built here reports tracking changes and debug events back to this activity.
 */
package com.caltebex.sns.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.model.KodoUploadToken;
import com.caltebex.sns.data.kodo.KodoUploadUtils;
import com.faceunity.nama.NewFURenderer;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;

import io.rong.callkit.RongCallKit;
import io.rong.imlib.RongIMClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

public class BaseFaceDetectionActivity extends FaceDetectionActivity {
    public static final String TAG = "SNS--BaseFaceDetectionActivity";

    /**
     * Read once from the "userId" intent extra. When it is null or empty, the OK button does
     * nothing beyond a log line and a toast.
     */
    private String userId;

    @Override
    protected void onCreate() {
        // This no-argument hook runs at the end of the base onCreate(Bundle), so tvOk has already
        // been looked up when the listener is attached.
        this.userId = getIntent().getStringExtra("userId");
        KLog.i(TAG, "用户ID："+this.userId);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                if (TextUtils.isEmpty(userId)){
                    KLog.i(TAG, "获取UserId失败");
                    ToastUtils.showLong("获取UserId失败");
                    return;
                }
                // Only raises the capture flags. The frame is read on the GL thread during the
                // next onDrawFrame, and the upload follows later through onSnapshotSaved.
                takePic();
                // Stored even when takePic returned early because a capture was already in flight.
                SnsRepository.getInstance().setFaceDetectTime(System.currentTimeMillis());
                // 开启音视频通话
                if (RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                    // Skipped silently when the IM client is not connected, while the capture and
                    // upload still go ahead.
                    RongCallKit.startSingleCall(BaseFaceDetectionActivity.this,
                            userId,
                            RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
                }
            }
        });
    }

    @Override
    protected NewFURenderer initFURenderer() {
        // Relies on mFrontCameraOrientation being set before the base onCreate calls
        // initFURenderer. Passing this as both listeners routes tracking changes to
        // onTrackStatusChanged and debug events to onFpsChange.
        return new NewFURenderer.Builder(this)
                .maxFaces(4)
                .inputImageOrientation(mFrontCameraOrientation)
                .inputTextureType(1)
                .setOnFUDebugListener(this)
                .setOnTrackingStatusChangedListener(this)
                .build();
    }


    private void uploadImg() {
        upload();
    }

    /**
     * The base class calls this on the main thread, and only after the snapshot file was written
     * successfully.
     */
    @Override
    protected void onSnapshotSaved() {
        uploadImg();
    }

    /**
     * Returns null when there is no surface view. Otherwise the view is re-measured at its current
     * size and position (or at its natural size at the origin before Honeycomb), and its drawing
     * cache is copied into a bitmap before the cache is released.
     */
    public Bitmap shotActivityNoStatusBar(Activity activity){
        if (mGlSurfaceView == null) return null;
        mGlSurfaceView.setDrawingCacheEnabled(true);
        mGlSurfaceView.buildDrawingCache();
        //获取屏幕长和高
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            mGlSurfaceView.measure(View.MeasureSpec.makeMeasureSpec(mGlSurfaceView.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(mGlSurfaceView.getHeight(), View.MeasureSpec.EXACTLY));
            mGlSurfaceView.layout((int)mGlSurfaceView.getX(), (int)mGlSurfaceView.getY(),
                    (int)mGlSurfaceView.getX() + mGlSurfaceView.getMeasuredWidth (),
                    (int)mGlSurfaceView.getY() + mGlSurfaceView.getMeasuredHeight ());
        }else {
            mGlSurfaceView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mGlSurfaceView.layout(0, 0, mGlSurfaceView.getMeasuredWidth(), mGlSurfaceView.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(mGlSurfaceView.getDrawingCache(), 0, 0, mGlSurfaceView.getMeasuredWidth(), mGlSurfaceView.getMeasuredHeight());
        mGlSurfaceView.setDrawingCacheEnabled(false);
        mGlSurfaceView.destroyDrawingCache();
        return bitmap;
    }

    /**
     * Writes bmp as a quality-100 JPEG to the same face_img.jpg path that upload reads. I/O errors
     * are printed and otherwise ignored.
     */
    public static void saveImage(Bitmap bmp) {
        String imgPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BNL/ScreenShot/";
        File imgPathDir = new File(imgPath);
        if (!imgPathDir.exists()) {
            imgPathDir.mkdir();
        }
        //图片的存储地址和名字
        File file = new File(imgPathDir, "face_img.jpg");
        try {
            //文件输出流
            FileOutputStream fos = new FileOutputStream(file);
            //压缩图片的方法：compress  压缩簇 这些参数
            bmp.compress(Bitmap.CompressFormat.JPEG,100,fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void upload() {
        // Must match the directory and file name the base listener saves to, or the upload reads a
        // stale or missing file.
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BNL/ScreenShot/face_img.jpg";
        // First asks the server for an upload token scoped to "call_out_review" and "jpeg". The
        // file upload starts only from that request's success callback.
        Call headCall = SnsRepository.getInstance().getKodoService().getUploadToken("call_out_review", "jpeg");
        SnsRepository.getInstance().execute(headCall, new HttpCallBack<KodoUploadToken>() {
            @Override
            public void onSuccess(KodoUploadToken token) {
                UploadOptions opt = new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        KLog.i(TAG, "key=" + key + ",percent:" + String.valueOf(percent));
                    }
                }, null);
                KodoUploadUtils.upload(token, filePath, (path, info, res) -> {
                    // Only HTTP 200 counts as success. The uploaded path is then sent to
                    // call_out_review, and the activity finishes from that request's callback.
                    if (200 == info.statusCode){
                        KLog.i(TAG, "人脸截图地址："+path);
                        Call call = SnsRepository.getInstance().getCallService().call_out_review(path);
                        SnsRepository.getInstance().execute(call, imgData -> {
                            finish();
                        });
                    }else {
                        // On a failed upload the activity stays open with nothing retried, so the
                        // user must press OK again.
                        ToastUtils.showShort("上传失败");
                    }
                }, opt);
            }

            @Override
            public void onError(int errCode, String msg) {
                // A failed token request closes the screen without uploading anything.
                finish();
            }
        });
    }

    public void takePic() {
        // Ignores the request while mIsTakingPic is still true. The base listener clears it after
        // the save attempt.
        if (mIsTakingPic) {
            return;
        }
        mIsNeedTakePic = true;
        mIsTakingPic = true;
    }

    @Override
    public void onFpsChange(double fps, double renderTime) {

    }
}
