// Stand-in for com.faceunity.nama.utils.BitmapUtil (FaceUnity Nama SDK, not served): reads what the current GL frame
// buffer holds into a bitmap (the pass-through renderer stand-in draws no texture of its own to read).
package com.faceunity.nama.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class BitmapUtil {
    private BitmapUtil() {
    }

    public interface OnReadBitmapListener {
        void onReadBitmapListener(Bitmap bitmap);
    }

    /** Must run on the GL thread; the bitmap, texWidth x texHeight and upright, goes to the listener. */
    public static void glReadBitmap(int textureId, float[] texMatrix, float[] mvpMatrix, int texWidth, int texHeight,
                                    OnReadBitmapListener listener, boolean isOes) {
        ByteBuffer pixels = ByteBuffer.allocateDirect(texWidth * texHeight * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, texWidth, texHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        Bitmap raw = Bitmap.createBitmap(texWidth, texHeight, Bitmap.Config.ARGB_8888);
        raw.copyPixelsFromBuffer(pixels);
        // GL rows start at the bottom
        Matrix flip = new Matrix();
        flip.postScale(1, -1);
        Bitmap bitmap = Bitmap.createBitmap(raw, 0, 0, texWidth, texHeight, flip, false);
        if (listener != null) {
            listener.onReadBitmapListener(bitmap);
        }
    }
}
