// Stand-in for com.qiniu.droid.beauty (Qiniu RTC engine's built-in beauty filter, vendor SDK, not served): the filter's JNI entry points.
package com.qiniu.droid.beauty;

import android.content.Context;

public final class JNIControl {
    public static native void setGLES(int version);

    public static native void onSurfaceCreated(Context context, int flags);

    public static native void onSurfaceChanged(int width, int height);

    public static native void setIsPortraitDisplay(boolean portrait);

    public static native void setWhiten(float ratio);

    public static native void setRedden(float ratio);

    public static native void setBeautify(float ratio);

    public static native int getOutputTexture();

    public static native void setCurrentDirection(int direction);

    public static native void setSurfaceTextureID(int textureId);

    public static native void processThrough(int flags, int inWidth, int inHeight, int outWidth, int outHeight, int outTexture);
}
