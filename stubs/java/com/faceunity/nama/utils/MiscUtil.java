// Stand-in for com.faceunity.nama.utils.MiscUtil (FaceUnity Nama SDK, not served): saving photos.
package com.faceunity.nama.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import me.goldze.mvvmhabit.utils.KLog;

public final class MiscUtil {
    private static final String TAG = "MiscUtil";

    private MiscUtil() {
    }

    /** Saves the bitmap as a JPEG in dir/name and returns its path, or null when it cannot be written. */
    public static String saveBitmap(Bitmap bitmap, String dir, String name) {
        File folder = new File(dir);
        if (bitmap == null || (!folder.isDirectory() && !folder.mkdirs())) {
            return null;
        }
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out) ? file.getAbsolutePath() : null;
        } catch (IOException e) {
            KLog.e(TAG, "cannot save " + file + ": " + e);
            return null;
        }
    }
}
