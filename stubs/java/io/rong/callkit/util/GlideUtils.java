// Stand-in for RongCloud CallKit (vendor SDK, not served): loads an image blurred (the call screen's background).
// The blur scales the picture down and back up with filtering, through Glide.
package io.rong.callkit.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class GlideUtils {

    public static void showBlurTransformation(Context context, ImageView imageView, Uri uri) {
        Glide.with(context).load(uri).apply(RequestOptions.bitmapTransform(new Blur())).into(imageView);
    }

    private static final class Blur extends BitmapTransformation {
        private static final String ID = "io.rong.callkit.util.GlideUtils.Blur";
        private static final int FACTOR = 12;

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            int w = Math.max(1, toTransform.getWidth() / FACTOR);
            int h = Math.max(1, toTransform.getHeight() / FACTOR);
            Bitmap small = Bitmap.createScaledBitmap(toTransform, w, h, true);
            Bitmap blurred = Bitmap.createScaledBitmap(small, toTransform.getWidth(), toTransform.getHeight(), true);
            if (small != toTransform && small != blurred) {
                small.recycle();
            }
            return blurred;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Blur;
        }

        @Override
        public int hashCode() {
            return ID.hashCode();
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
        }
    }
}
