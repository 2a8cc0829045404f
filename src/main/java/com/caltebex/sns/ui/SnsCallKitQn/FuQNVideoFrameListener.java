/*
 * Receives frames from the Qiniu RTC video pipeline and logs each one. The YUV callback keeps the
 * latest byte buffer and tries to create the renderer from the frame type on first use. The
 * texture callback flips the stored camera facing only when the renderer, a buffer and a known
 * texture type are all present. It hands the incoming texture back unchanged.
 */
package com.caltebex.sns.ui.SnsCallKitQn;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;

import com.faceunity.nama.FURenderer;
import com.qiniu.droid.rtc.QNVideoFrameListener;
import com.qiniu.droid.rtc.QNVideoFrameType;

import me.goldze.mvvmhabit.utils.KLog;

public class FuQNVideoFrameListener implements QNVideoFrameListener {
    private static String TAG = "SNS---FuQNVideoFrameListener";
    private boolean mIsFirstFrame = false;
    private Context context;

    public FuQNVideoFrameListener(Context context) {
        this.context = context;
        HandlerThread effectThread = new HandlerThread("effect");
        effectThread.start();
        mGlHandler = new Handler(effectThread.getLooper());
    }

    byte[] bytes;

    @Override
    public void onYUVFrameAvailable(byte[] bytes, QNVideoFrameType qnVideoFrameType, int width, int height, int rotation, long timestampNs) {
        KLog.i(TAG, "onYUVFrameAvailable --> qnVideoFrameType:" + qnVideoFrameType + ",width:" + width + ",height:" + height + ",rotation:" + rotation + ",timestampNs:" + timestampNs);

        // Renderer creation is retried on each YUV frame while the renderer is absent, and only
        // when the frame type maps to a texture type.
        if (mFURenderer == null) {
            Integer texture_type = getTextureType(qnVideoFrameType);
            if (texture_type != null) {
                init(texture_type);
            }
        }
        // Only the latest buffer is kept, and the texture callback uses its presence as one of its
        // conditions.
        this.bytes = bytes;
    }

    Handler mGlHandler;
    int mCameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;   //前后置转换标志
    int mSkippedFrames = -1;

    @Override
    public int onTextureFrameAvailable(int textureID, QNVideoFrameType qnVideoFrameType, int width, int height, int rotation, long timestampNs, float[] transformMatrix) {
        KLog.i(TAG, "onTextureFrameAvailable --> textureID:" + textureID + ",qnVideoFrameType:" + qnVideoFrameType + ",width:" + width + ",height:" + height + ",rotation:" + rotation + ",timestampNs:" + timestampNs + ",transformMatrix：" + transformMatrix);
        Integer texture_type = getTextureType(qnVideoFrameType);

        if (mFURenderer != null && bytes != null && texture_type != null) {
            mCameraFacing = mCameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;

        }

        // The texture id returned is the one passed in, so the frame continues unaltered.
        return textureID;
    }

    private void init(int texture_type) {
    }

    public Integer getTextureType(QNVideoFrameType qnVideoFrameType) {
        return null;
    }

    FURenderer mFURenderer;
}
