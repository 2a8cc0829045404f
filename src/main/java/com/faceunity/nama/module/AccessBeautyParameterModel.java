package com.faceunity.nama.module;

import android.content.Context;
import android.content.SharedPreferences;

public class AccessBeautyParameterModel {
    private float mBlurLevel = 0.9f;
    private float mColorLevel = 0.9f;
    private float mRedLevel = 0.9f;
    private float mCheekThinning = 0.8f;
    private float mEyeEnlarging = 0.4f;

    public AccessBeautyParameterModel(Context context) {
        pref = context.getSharedPreferences("Beauty", Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public float getmBlurLevel() {
        return GetSPUtils("mBlurLevel", 0.5f);
    }

    public void setmBlurLevel(float mBlurLevel) {
        this.mBlurLevel = mBlurLevel;
        setSpuTils("mBlurLevel", mBlurLevel);
    }

    public float getmColorLevel() {
        return GetSPUtils("mColorLevel", 0.5f);
    }

    public void setmColorLevel(float mColorLevel) {
        this.mColorLevel = mColorLevel;
        setSpuTils("mColorLevel", mColorLevel);
    }

    public float getmRedLevel() {
        return GetSPUtils("mRedLevel", 0.5f);
    }

    public void setmRedLevel(float mRedLevel) {
        this.mRedLevel = mRedLevel;
        setSpuTils("mRedLevel", mRedLevel);
    }

    public float getmCheekThinning() {
        return GetSPUtils("mCheekThinning", 0.5f);
    }

    public void setmCheekThinning(float mCheekThinning) {
        this.mCheekThinning = mCheekThinning;
        setSpuTils("mCheekThinning", mCheekThinning);
    }

    public float getmEyeEnlarging() {
        return GetSPUtils("mEyeEnlarging", 0.5f);
    }

    public void setmEyeEnlarging(float mEyeEnlarging) {
        this.mEyeEnlarging = mEyeEnlarging;
        setSpuTils("mEyeEnlarging", mEyeEnlarging);
    }

    public static SharedPreferences pref;
    public static SharedPreferences.Editor editor;

    private float GetSPUtils(String paramer, float num) {
        return pref.getFloat(paramer, num);
    }

    private void setSpuTils(String paramer, float num) {
        editor.putFloat(paramer, num);
        editor.commit();
    }
}
