/*
 * Shared OpenGL ES helpers: a prebuilt identity matrix, a common lock object, an error check, and
 * a conversion from a float array to a direct buffer.
 */
package com.qiniu.droid.rtc.util;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class GlUtils {

    public static final float[] identityMatrix = new float[16];
    public static Object lock;

    static {
        Matrix.setIdentityM(identityMatrix, 0);
        lock = new Object();
    }

    private static boolean debugEnabled = false;
    private static int glVersion = 2;

    /**
     * Reads one error flag per call and logs it in hex before returning false. GL can hold several
     * flags, so a later call can still report an older error.
     */
    public static boolean checkGlError(String msg) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Logger.error(msg + ": glError 0x" + Integer.toHexString(error));
            return false;
        } else {
            return true;
        }
    }

    // Buffer holds at most 8 floats
    public static FloatBuffer toFloatBuffer(float[] data) {
        // 32 bytes hold 8 four-byte floats, and a longer array makes put throw
        // BufferOverflowException. The buffer is direct and in native order so GL can read it in
        // place.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(32);
        byteBuffer.order(ByteOrder.nativeOrder());
        FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
        floatBuffer.put(data);
        // Rewinds to 0 so that a GL call reading the buffer starts at the first float, not after
        // the last one written.
        floatBuffer.position(0);

        return floatBuffer;
    }
}
