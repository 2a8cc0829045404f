// Stand-in for com.faceunity.nama.gles.core.GlUtil (FaceUnity Nama SDK, not served): GL helpers.
package com.faceunity.nama.gles.core;

import android.app.ActivityManager;
import android.content.Context;
import android.opengl.Matrix;

public final class GlUtil {
    public static final float[] IDENTITY_MATRIX = new float[16];

    static {
        Matrix.setIdentityM(IDENTITY_MATRIX, 0);
    }

    private GlUtil() {
    }

    /** The OpenGL ES major version the device supports, 2 or 3. */
    public static int getSupportGlVersion(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int version = manager != null ? manager.getDeviceConfigurationInfo().reqGlEsVersion : 0;
        return version >= 0x30000 ? 3 : 2;
    }
}
