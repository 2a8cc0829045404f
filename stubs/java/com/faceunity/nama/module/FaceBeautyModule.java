// Stand-in for com.faceunity.nama.module.FaceBeautyModule (FaceUnity Nama SDK, not served): the beauty levels; the
// pass-through renderer stand-in does not apply them.
package com.faceunity.nama.module;

public class FaceBeautyModule {
    private float blurLevel;
    private float colorLevel;
    private float redLevel;
    private float cheekThinning;
    private float eyeEnlarging;

    public void setBlurLevel(float blurLevel) {
        this.blurLevel = blurLevel;
    }

    public void setColorLevel(float colorLevel) {
        this.colorLevel = colorLevel;
    }

    public void setRedLevel(float redLevel) {
        this.redLevel = redLevel;
    }

    public void setCheekThinning(float cheekThinning) {
        this.cheekThinning = cheekThinning;
    }

    public void setEyeEnlarging(float eyeEnlarging) {
        this.eyeEnlarging = eyeEnlarging;
    }
}
