/*
 * A watermark image that adds position, alpha and a relative size to QNImage, and fits its pixel
 * size to the video before decoding. getWatermarkBitmap first calls checkAndSetResolution. That
 * method picks a size from setSize if both values are positive, otherwise from the source's
 * natural size, and shrinks it to fit the video while keeping the aspect ratio. It writes the
 * result into mImageWidth and mImageHeight, and the chosen source is then decoded at that size.
 * toString reports position and alpha only.
 */
package com.qiniu.droid.rtc.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import com.qiniu.droid.rtc.util.AppDeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 水印设置
 */

public class QNVideoWaterMark extends QNImage {
    private final static String TAG = "QNVideoWaterMark";

    /**
     * 255 is fully opaque; setAlpha enforces the range 0 to 255.
     */
    private int mAlpha = 255;
    /**
     * 0.0 means unset, since the setters accept only (0, 1].
     */
    private float mRelativeSize = 0.0f;
    /**
     * This is the top-left corner as a fraction of the video, in [0, 1].
     */
    private float mWaterMarkX = 0;
    private float mWaterMarkY = 0;
    // The size given to setSize. mImageWidth and mImageHeight hold the size last fitted to the
    // video, which the renderer reads, so a new image is fitted afresh.
    private int mSetWidth = 0;
    private int mSetHeight = 0;

    public QNVideoWaterMark(Context context) {
        super(context);
    }

    /**
     * 设置水印的大小
     *
     * @param size 水印大小
     * @return QNVideoWaterMark
     */
    public QNVideoWaterMark setRelativeSize(SIZE size) {
        // The enum's 0.4, 0.3 and 0.2 all pass the range check below.
        return setRelativeSize(size.getValue());
    }

    /**
     * 设置水印的大小
     *
     * @param size 水印大小
     * @return QNVideoWaterMark
     */
    public QNVideoWaterMark setRelativeSize(float size) {
        // 0 is rejected and 1.0 is accepted.
        if (size <= 0.0f || size > 1.0f) {
            throw new IllegalArgumentException("size values MUST be (0.0f-1.0f]");
        }
        this.mRelativeSize = size;
        return this;
    }

    /**
     * 设置水印的资源路径
     *
     * @param resourcePath 本地图片资源
     * @return QNVideoWaterMark
     */
    @Override
    public QNVideoWaterMark setResourcePath(String resourcePath) {
        // This repeats the parent's logic but returns the subtype, so chained calls keep the
        // watermark methods.
        if (resourcePath == null) {
            throw new IllegalArgumentException("Illegal resource path.");
        }
        mResourcePath = resourcePath;
        mResourceId = -1;
        mResourceBitmap = null;
        return this;
    }

    /**
     * 设置水印的资源id
     *
     * @param resourceId 本地图片id
     * @return QNVideoWaterMark
     */
    @Override
    public QNVideoWaterMark setResourceID(int resourceId) {
        if (resourceId < 0) {
            throw new IllegalArgumentException("Illegal resource id.");
        }

        mResourceId = resourceId;
        mResourcePath = null;
        mResourceBitmap = null;
        return this;
    }

    /**
     * 设置水印的bitmap
     *
     * @param resourceBitmap 本地图片资源的 bitmap
     * @return QNVideoWaterMark
     */
    @Override
    public QNVideoWaterMark setResourceBitmap(Bitmap resourceBitmap) {
        if (resourceBitmap == null) {
            throw new IllegalArgumentException("Illegal resource bitmap");
        }
        mResourceBitmap = resourceBitmap;
        mResourceId = -1;
        mResourcePath = null;
        return this;
    }

    @Override
    public QNVideoWaterMark setSize(int width, int height) {
        // The parent's fields are overwritten by the next fit, so the requested size is also kept
        // in mSetWidth and mSetHeight.
        super.setSize(width, height);
        mSetWidth = width;
        mSetHeight = height;
        return this;
    }

    /**
     * 设置水印的相对位置
     *
     * @param x 水印左上角 x 坐标
     * @param y 水印左上角 y 坐标
     * @return QNVideoWaterMark
     */
    public QNVideoWaterMark setRelativePosition(float x, float y) {
        // Both ends of the range are inclusive for x and y.
        if (x < 0.0f || x > 1.0f || y < 0.0f || y > 1.0f) {
            throw new IllegalArgumentException("position values MUST be [0.0f-1.0f]");
        }
        mWaterMarkX = x;
        mWaterMarkY = y;
        return this;
    }

    /**
     * 设置水印的透明度
     *
     * @param alpha 透明度
     * @return QNVideoWaterMark
     */
    public QNVideoWaterMark setAlpha(int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha value should be [0...255]:" + alpha);
        }
        mAlpha = alpha;
        return this;
    }

    /**
     * 获取水印的透明度值
     *
     * @return int
     */
    public int getAlpha() {
        return mAlpha;
    }

    /**
     * 获取水印左上角的 x 坐标
     *
     * @return float
     */
    public float getX() {
        return mWaterMarkX;
    }

    /**
     * 获取水印左上角的 y 坐标
     *
     * @return float
     */
    public float getY() {
        return mWaterMarkY;
    }

    /**
     * 获取水印的缩放结果
     *
     * @return float
     */
    public float getRelativeSize() {
        return mRelativeSize;
    }

    /**
     * 获取水印输入的 bitmap
     *
     * @param videoWidth  水印所设置的合图或者推流视频的宽度 width
     * @param videoHeight 水印所设置的合图或者推流视频的高度 height
     * @return Bitmap
     */
    public Bitmap getWatermarkBitmap(int videoWidth, int videoHeight) {
        // This must run first, because the loads below read the mImageWidth and mImageHeight it
        // writes.
        checkAndSetResolution(videoWidth, videoHeight);
        Bitmap wmBmp = null;
        if (mResourceBitmap != null) {
            wmBmp = AppDeviceInfo.scaleBitmap(mResourceBitmap, mImageWidth, mImageHeight);
        } else if (mResourceId != -1) {
            wmBmp = AppDeviceInfo.loadResourceBitmap(mContext.getResources(), mResourceId, mImageWidth, mImageHeight);
        } else if (mResourcePath != null) {
            wmBmp = AppDeviceInfo.loadFileBitmap(mResourcePath, mImageWidth, mImageHeight);
        }
        return wmBmp;
    }

    private void checkAndSetResolution(int videoWidth, int videoHeight) {
        int wmWidth = 0;
        int wmHeight = 0;
        // Both values must be positive: with setSize(100, 0), the natural size of the source is
        // used instead.
        if (mSetWidth > 0 && mSetHeight > 0) { // 外部输入指定 image 宽高的方案
            wmWidth = mSetWidth;
            wmHeight = mSetHeight;
        } else if (mResourceBitmap != null) {
            wmWidth = mResourceBitmap.getWidth();
            wmHeight = mResourceBitmap.getHeight();
        } else if (mResourceId != -1) {
            Resources resources = mContext.getResources();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the dimensions are read into outWidth and outHeight; no pixels are decoded.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(resources, mResourceId, options);
            Point pt = new Point(options.outWidth, options.outHeight);
            wmWidth = pt.x;
            wmHeight = pt.y;
        } else if (mResourcePath != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mResourcePath, options);
            Point pt = new Point(options.outWidth, options.outHeight);
            wmWidth = pt.x;
            wmHeight = pt.y;
        }

        // The size is only ever reduced, never enlarged. With no source set, it stays 0x0.
        if (wmWidth > videoWidth || wmHeight > videoHeight) { //超过视频大小则缩小到视频大小
            // The width branch overwrites wmWidth before computing the height, so the old value is
            // saved here.
            int originalWidth = wmWidth;
            // Compares the two aspect ratios by cross-multiplying in long, so the products cannot
            // overflow int. For an 800x200 watermark in 640x480, 384000 >= 128000, so the result
            // is 640x160. For 200x800, the else branch gives 120x480.
            if ((long) wmWidth * videoHeight >= (long) wmHeight * videoWidth) {
                wmWidth = videoWidth;
                wmHeight = (int) ((float) videoWidth / originalWidth * wmHeight);
            } else {
                // The float result is truncated toward zero when cast to int.
                wmWidth = (int) ((float) videoHeight / wmHeight * wmWidth);
                wmHeight = videoHeight;
            }
        }
        mImageWidth = wmWidth;
        mImageHeight = wmHeight;
    }

    @Override
    public String toString() {
        // The size and source are left out. If putting a value fails, the exception text is
        // returned instead.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("PositionX", mWaterMarkX);
            jsonObject.put("PositionY", mWaterMarkY);
            jsonObject.put("Alpha", mAlpha);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return e.toString();
        }
    }

    public enum SIZE {
        /**
         * Each constant holds the fraction that is passed to setRelativeSize.
         */
        LARGE(0.4f),
        MEDIUM(0.3f),
        SMALL(0.2f);

        private float mValue;

        SIZE(float value) {
            mValue = value;
        }

        public float getValue() {
            return mValue;
        }
    }
}
