/*
 * Stores five beauty parameters as floats in the private "Beauty" SharedPreferences file. Each
 * setter updates its field and commits the value under the field's name. Each getter reads that
 * key back and falls back to 0.5 when it was never written.
 */
package com.faceunity.nama.module;

import android.content.Context;
import android.content.SharedPreferences;

public class AccessBeautyParameterModel {
    /**
     * These initial values are not what the getters return: before any setter runs, getmBlurLevel
     * reads the preference and yields 0.5, not 0.9.
     */
    private float mBlurLevel = 0.9f;
    private float mColorLevel = 0.9f;
    private float mRedLevel = 0.9f;
    private float mCheekThinning = 0.8f;
    private float mEyeEnlarging = 0.4f;

    public AccessBeautyParameterModel(Context context) {
        // Assigns the static pref and editor, so every instance shares whichever preferences the
        // most recent constructor opened.
        pref = context.getSharedPreferences("Beauty", Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public float getmBlurLevel() {
        return readFloat("mBlurLevel", 0.5f);
    }

    public void setmBlurLevel(float mBlurLevel) {
        this.mBlurLevel = mBlurLevel;
        writeFloat("mBlurLevel", mBlurLevel);
    }

    public float getmColorLevel() {
        return readFloat("mColorLevel", 0.5f);
    }

    public void setmColorLevel(float mColorLevel) {
        this.mColorLevel = mColorLevel;
        writeFloat("mColorLevel", mColorLevel);
    }

    public float getmRedLevel() {
        return readFloat("mRedLevel", 0.5f);
    }

    public void setmRedLevel(float mRedLevel) {
        this.mRedLevel = mRedLevel;
        writeFloat("mRedLevel", mRedLevel);
    }

    public float getmCheekThinning() {
        return readFloat("mCheekThinning", 0.5f);
    }

    public void setmCheekThinning(float mCheekThinning) {
        this.mCheekThinning = mCheekThinning;
        writeFloat("mCheekThinning", mCheekThinning);
    }

    public float getmEyeEnlarging() {
        return readFloat("mEyeEnlarging", 0.5f);
    }

    public void setmEyeEnlarging(float mEyeEnlarging) {
        this.mEyeEnlarging = mEyeEnlarging;
        writeFloat("mEyeEnlarging", mEyeEnlarging);
    }

    public static SharedPreferences pref;
    public static SharedPreferences.Editor editor;

    private float readFloat(String key, float defaultValue) {
        return pref.getFloat(key, defaultValue);
    }

    private void writeFloat(String key, float value) {
        editor.putFloat(key, value);
        // commit writes synchronously on the calling thread before returning.
        editor.commit();
    }
}
