// Stand-in for com.faceunity.nama.FURenderer (FaceUnity Nama SDK, not served): a pass-through renderer; frames keep
// their input texture and no beauty effect is applied.
package com.faceunity.nama;

import android.content.Context;

import com.faceunity.nama.module.FaceBeautyModule;
import com.faceunity.nama.module.MakeupModule;

public class FURenderer {
    private FURenderer() {
    }

    public static void setup(Context context) {
    }

    public void setFaceBeautyModule(FaceBeautyModule faceBeautyModule) {
    }

    /** No makeup is loaded by the stand-in. */
    public MakeupModule getMakeupModule() {
        return null;
    }

    public void onSurfaceCreated() {
    }

    public void onSurfaceDestroyed() {
    }

    public int onDrawFrameSingleInput(int textureId, int width, int height) {
        return textureId;
    }

    public void onCameraChanged(int cameraFacing, int inputImageOrientation) {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setInputTextureType(int inputTextureType) {
            return this;
        }

        public Builder setCreateEglContext(boolean createEglContext) {
            return this;
        }

        public Builder setInputImageOrientation(int inputImageOrientation) {
            return this;
        }

        public Builder setRunBenchmark(boolean runBenchmark) {
            return this;
        }

        public FURenderer build() {
            return new FURenderer();
        }
    }
}
