/*
 * Applies face-beauty rendering to call video frames before they go out. The constructor builds a
 * FURenderer with beauty levels read from SnsRepository and starts a spare handler thread. The
 * first frame that needs processing quits that thread, rebinds the handler to the calling thread
 * and creates the renderer surface there, so later drawing runs on the frame thread.
 * callSurfaceDestroyed tears the renderer down.
 */
package com.caltebex.sns.ui.SnsCallKit;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.caltebex.sns.data.SnsRepository;
import com.faceunity.nama.FURenderer;
import com.faceunity.nama.module.FaceBeautyModule;
import com.faceunity.nama.utils.CameraUtils;

import io.rong.calllib.CallVideoFrame;
import io.rong.calllib.IVideoFrameListener;

import me.goldze.mvvmhabit.utils.KLog;

public class SnsIVideoFrameListener implements IVideoFrameListener {
    public static String TAG = "SNS---SnsIVideoFrameListener";
    private boolean mIsFirstFrame = false;

    public SnsIVideoFrameListener(Context context) {
        FURenderer.setup(context);
        // The field initializer for mCameraFacing runs before this body, so the input orientation
        // is taken for the front camera.
        mFURenderer = new FURenderer.Builder(context)
                .setInputTextureType(0)
                .setCreateEglContext(true)
                .setInputImageOrientation(CameraUtils.getCameraOrientation(mCameraFacing))
                .setRunBenchmark(true)
                .build();
        FaceBeautyModule faceBeautyModule = new FaceBeautyModule();
        faceBeautyModule.setBlurLevel(SnsRepository.getInstance().getFaceBeautyModule().getmBlurLevel());
        faceBeautyModule.setColorLevel(SnsRepository.getInstance().getFaceBeautyModule().getmColorLevel());
        faceBeautyModule.setRedLevel(SnsRepository.getInstance().getFaceBeautyModule().getmRedLevel());
        faceBeautyModule.setCheekThinning(SnsRepository.getInstance().getFaceBeautyModule().getmCheekThinning());
        faceBeautyModule.setEyeEnlarging(SnsRepository.getInstance().getFaceBeautyModule().getmEyeEnlarging());
        mFURenderer.setFaceBeautyModule(faceBeautyModule);

        HandlerThread effectThread = new HandlerThread("effect");
        effectThread.start();
        mGlHandler = new Handler(effectThread.getLooper());
    }

    Handler mGlHandler;
    int mCameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;   //前后置转换标志
    int mSkippedFrames = -1;

    @Override
    public CallVideoFrame processVideoFrame(CallVideoFrame callVideoFrame) {


        // A beauty setting of 0 passes frames through untouched and also skips the first-frame
        // setup below.
        if (SnsRepository.getInstance().getBeauty()==0) {
            return callVideoFrame;

        }

        // A positive count holds off processing. With 3, the next two frames return unchanged, and
        // the third flips the facing, informs the renderer and draws once, yet still returns the
        // original texture id. The initial -1 means no skipping.
        if (mSkippedFrames > 0) {      // 跳帧期间不做美颜处理
            mSkippedFrames--;
            if (mSkippedFrames == 0 && mFURenderer != null) {        // 最后一个跳过的帧：切换摄像头朝向并绘制
                mCameraFacing = ((mCameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT);
                mFURenderer.onCameraChanged(mCameraFacing, CameraUtils.getCameraOrientation(mCameraFacing));
                if (mFURenderer.getMakeupModule() != null) {
                    mFURenderer.getMakeupModule().setIsMakeupFlipPoints(mCameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 1 : 0);
                }
                mFURenderer.onDrawFrameSingleInput(callVideoFrame.getOesTextureId(), callVideoFrame.getWidth(), callVideoFrame.getHeight());
            }
            return callVideoFrame;
        }

        // Surface creation happens here, on the thread that delivers frames, rather than in the
        // constructor, and the flag limits it to once.
        if (!mIsFirstFrame) {
            mGlHandler.getLooper().quitSafely();
            mGlHandler = new Handler(Looper.myLooper());
            mFURenderer.onSurfaceCreated();
            mIsFirstFrame = true;
        }

        int result = mFURenderer.onDrawFrameSingleInput(callVideoFrame.getOesTextureId(), callVideoFrame.getWidth(), callVideoFrame.getHeight());

        // The frame now carries the renderer's output texture in place of the camera texture.
        callVideoFrame.setOesTextureId(result);
        return callVideoFrame;
    }

    public void callSurfaceDestroyed(){
        try {
            if (mFURenderer!=null){
                mFURenderer.onSurfaceDestroyed();
            }
            // Only the unused effect thread is quit here, because after the first frame the
            // handler wraps the frame thread's looper, which must not be stopped.
            if (!mIsFirstFrame && mGlHandler != null) {
                mGlHandler.getLooper().quitSafely();
            }
        } catch (Exception e) {
            KLog.e(TAG, e);
        }
    }

    FURenderer mFURenderer;
}
