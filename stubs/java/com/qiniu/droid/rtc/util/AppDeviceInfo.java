// Stand-in for com.qiniu.droid.rtc.util (Qiniu RTC engine internals, vendor SDK, not served): app and device facts for reports, and
// the bitmap loading and packing the image and watermark renderers use.
package com.qiniu.droid.rtc.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class AppDeviceInfo {
    public static String getPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    public static String getBundleId(Context context) {
        return getPackageName(context);
    }

    public static String getAppVersion(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        if (width <= 0 || height <= 0 || (bitmap.getWidth() == width && bitmap.getHeight() == height)) {
            return bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap loadResourceBitmap(Resources resources, int resourceId, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resourceId);
        Bitmap scaled = scaleBitmap(bitmap, width, height);
        if (bitmap != null && scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    public static Bitmap loadFileBitmap(String path, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        Bitmap scaled = scaleBitmap(bitmap, width, height);
        if (bitmap != null && scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * Packs the bitmap's pixels into a direct buffer, ready for glTexImage2D.
     */
    public static ByteBuffer toByteBuffer(Bitmap bitmap) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(bitmap.getByteCount()).order(ByteOrder.nativeOrder());
        bitmap.copyPixelsToBuffer(buffer);
        buffer.position(0);
        return buffer;
    }

    public static ByteBuffer bitmapToBuffer(Bitmap bitmap) {
        return toByteBuffer(bitmap);
    }
}
