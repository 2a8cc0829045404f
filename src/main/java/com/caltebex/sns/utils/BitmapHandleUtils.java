package com.caltebex.sns.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import me.goldze.mvvmhabit.utils.KLog;

/**
 * 图片压缩：按尺寸采样到 800x480 以内，再按质量压到 100KB 以内
 */
public class BitmapHandleUtils {
    private static final float MAX_HEIGHT = 800f;
    private static final float MAX_WIDTH = 480f;
    private static final int MAX_KB = 100;

    public static Bitmap getimage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (options.outWidth > options.outHeight && options.outWidth > MAX_WIDTH) {
            sample = (int) (options.outWidth / MAX_WIDTH);
        } else if (options.outWidth < options.outHeight && options.outHeight > MAX_HEIGHT) {
            sample = (int) (options.outHeight / MAX_HEIGHT);
        }
        options.inSampleSize = Math.max(sample, 1);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap == null ? null : compress(bitmap);
    }

    /** 图片的宽高 {width, height}；读不到时为 {0, 0} */
    public static int[] getImageSize(Context context, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            KLog.e(e);
        }
        KLog.i("图片尺寸：" + options.outWidth + "x" + options.outHeight);
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    private static Bitmap compress(Bitmap image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() / 1024 > MAX_KB && quality > 10) {
            out.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
        return bitmap == null ? image : bitmap;
    }
}
