// Stand-in for com.faceunity.nama.NewFURenderer (FaceUnity Nama SDK, not served): a pass-through renderer (frames
// keep their input texture, no beauty effect). Face tracking is done with android.media.FaceDetector on every 15th
// camera frame: the listener hears the number of faces found (type 1024, face tracking) whenever it changes. No
// landmarks are computed. The debug listener hears frames per second and the time spent per frame every 10 frames.
package com.faceunity.nama;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.FaceDetector;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import me.goldze.mvvmhabit.utils.KLog;

public class NewFURenderer {
    private static final String TAG = "NewFURenderer";
    private static final int TRACK_TYPE_FACE = 1024;
    private static final int DETECT_EVERY = 15;
    private static final int FPS_EVERY = 10;

    private final int maxFaces;
    private final OnFUDebugListener debugListener;
    private final OnTrackingStatusChangedListener trackingListener;
    private final ExecutorService detector = Executors.newSingleThreadExecutor();
    private final AtomicBoolean detecting = new AtomicBoolean();
    private volatile int inputImageOrientation;
    private volatile int trackedFaces = -1;
    private long frames;
    private long fpsStartNs;
    private long renderNs;

    private NewFURenderer(Builder builder) {
        this.maxFaces = Math.max(1, builder.maxFaces);
        this.inputImageOrientation = builder.inputImageOrientation;
        this.debugListener = builder.debugListener;
        this.trackingListener = builder.trackingListener;
    }

    public void onSurfaceCreated() {
        frames = 0;
        renderNs = 0;
        fpsStartNs = System.nanoTime();
    }

    public void onSurfaceDestroyed() {
    }

    public void setBeautificationOn(boolean on) {
    }

    /** Detection tries the camera orientation and its opposite, so the device orientation is not needed. */
    public void setTrackOrientation(int deviceOrientation) {
    }

    public void onCameraChange(int cameraFacing, int cameraOrientation) {
        this.inputImageOrientation = cameraOrientation;
    }

    public int onDrawFrame(byte[] nv21, int textureId, int width, int height) {
        long start = System.nanoTime();
        track(nv21, width, height);
        countFrame(start);
        return textureId;
    }

    /** Without an input texture there is nothing to pass through: 0. */
    public int onDrawFrame(byte[] nv21, int width, int height) {
        long start = System.nanoTime();
        track(nv21, width, height);
        countFrame(start);
        return 0;
    }

    public int getTrackedFaceCount() {
        return Math.max(0, trackedFaces);
    }

    public void getLandmarksData(int faceIndex, float[] landmarks) {
        Arrays.fill(landmarks, 0f);
    }

    private void countFrame(long startNs) {
        long now = System.nanoTime();
        renderNs += now - startNs;
        if (++frames % FPS_EVERY == 0 && debugListener != null) {
            double seconds = (now - fpsStartNs) / 1e9;
            debugListener.onFpsChange(seconds > 0 ? FPS_EVERY / seconds : 0, renderNs / 1e6 / FPS_EVERY);
            fpsStartNs = now;
            renderNs = 0;
        }
    }

    private void track(byte[] nv21, int width, int height) {
        if (nv21 == null || frames % DETECT_EVERY != 0 || !detecting.compareAndSet(false, true)) {
            return;
        }
        byte[] frame = nv21.clone();
        detector.execute(() -> {
            int faces = countFaces(frame, width, height);
            detecting.set(false);
            if (faces != trackedFaces) {
                trackedFaces = faces;
                if (trackingListener != null) {
                    trackingListener.onTrackStatusChanged(TRACK_TYPE_FACE, faces);
                }
            }
        });
    }

    private int countFaces(byte[] nv21, int width, int height) {
        try {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            new YuvImage(nv21, ImageFormat.NV21, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 80, jpeg);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inSampleSize = 2;
            Bitmap image = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size(), options);
            if (image == null) {
                return 0;
            }
            for (int angle : new int[]{inputImageOrientation, inputImageOrientation + 180}) {
                Matrix rotate = new Matrix();
                rotate.postRotate(angle);
                Bitmap upright = Bitmap.createBitmap(image, 0, 0, image.getWidth() & ~1, image.getHeight(), rotate, false);
                if (upright.getConfig() != Bitmap.Config.RGB_565 || (upright.getWidth() & 1) != 0) {
                    upright = Bitmap.createScaledBitmap(upright, upright.getWidth() & ~1, upright.getHeight(), false)
                            .copy(Bitmap.Config.RGB_565, false);
                }
                FaceDetector.Face[] found = new FaceDetector.Face[maxFaces];
                int count = new FaceDetector(upright.getWidth(), upright.getHeight(), maxFaces).findFaces(upright, found);
                if (count > 0) {
                    return count;
                }
            }
        } catch (RuntimeException | LinkageError e) {
            KLog.w(TAG, "face detection failed: " + e);
        }
        return 0;
    }

    public interface OnFUDebugListener {
        void onFpsChange(double fps, double renderTime);
    }

    public interface OnTrackingStatusChangedListener {
        void onTrackStatusChanged(int type, int status);
    }

    public static class Builder {
        private int maxFaces = 1;
        private int inputImageOrientation;
        private OnFUDebugListener debugListener;
        private OnTrackingStatusChangedListener trackingListener;

        public Builder(Context context) {
        }

        public Builder maxFaces(int maxFaces) {
            this.maxFaces = maxFaces;
            return this;
        }

        public Builder inputImageOrientation(int inputImageOrientation) {
            this.inputImageOrientation = inputImageOrientation;
            return this;
        }

        public Builder inputTextureType(int inputTextureType) {
            return this;
        }

        public Builder setOnFUDebugListener(OnFUDebugListener listener) {
            this.debugListener = listener;
            return this;
        }

        public Builder setOnTrackingStatusChangedListener(OnTrackingStatusChangedListener listener) {
            this.trackingListener = listener;
            return this;
        }

        public NewFURenderer build() {
            return new NewFURenderer(this);
        }
    }
}
