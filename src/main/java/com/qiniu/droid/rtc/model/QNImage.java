/*
 * Holds one image source, which is a bitmap, a resource id or a file path, together with an
 * optional target size, and decodes a scaled bitmap from it on demand. Each setter clears the
 * other two sources, so at most one is set. getImageBitmap tries them in the order bitmap, id,
 * path. Setters return this so calls can be chained.
 */
package com.qiniu.droid.rtc.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.qiniu.droid.rtc.util.AppDeviceInfo;

/**
 * 本地图片资源信息
 */

public class QNImage {
    private final static String TAG = "QNImage";

    protected Context mContext;
    /**
     * -1 means no id is set; setResourceID rejects negatives, so -1 only ever means unset.
     */
    protected int mResourceId = -1;
    protected String mResourcePath = null;
    protected Bitmap mResourceBitmap;
    /**
     * 0 means unset, and getImageBitmap then falls back to the caller's default size.
     */
    protected int mImageWidth = 0;
    protected int mImageHeight = 0;

    public QNImage(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Illegal context.");
        }
        // The application context is kept so this object does not hold on to a short-lived context
        // such as an Activity.
        this.mContext = context.getApplicationContext();
    }

    /**
     * 设置图片的资源路径
     *
     * @param resourcePath 本地图片资源
     * @return QNImage
     */
    public QNImage setResourcePath(String resourcePath) {
        if (resourcePath == null) {
            throw new IllegalArgumentException("Illegal resource path.");
        }
        this.mResourcePath = resourcePath;
        // Clearing the other sources keeps a single source active.
        this.mResourceId = -1;
        this.mResourceBitmap = null;
        return this;
    }

    /**
     * 设置图片的资源ID
     *
     * @param resourceId 本地图片资源ID
     * @return QNImage
     */
    public QNImage setResourceID(int resourceId) {
        // Only negatives are rejected; id 0 is accepted.
        if (resourceId < 0) {
            throw new IllegalArgumentException("Illegal resource id.");
        }
        this.mResourceId = resourceId;
        this.mResourcePath = null;
        this.mResourceBitmap = null;
        return this;
    }

    /**
     * 设置图片的bitmap
     *
     * @param resourceBitmap 本地图片资源的 bitmap
     * @return QNImage
     */
    public QNImage setResourceBitmap(Bitmap resourceBitmap) {
        if (resourceBitmap == null) {
            throw new IllegalArgumentException("Illegal resource bitmap");
        }
        this.mResourceBitmap = resourceBitmap;
        this.mResourceId = -1;
        this.mResourcePath = null;
        return this;
    }

    public Bitmap getImageBitmap(int defaultWidth, int defaultHeight) {
        // 优先使用设置的 width height,其次使用当前外部控制的 width height
        int width = mImageWidth > 0 ? mImageWidth : defaultWidth;
        // Each dimension falls back on its own. With setSize(0, 200) and defaults of 640x480, the
        // result is 640x200.
        int height = mImageHeight > 0 ? mImageHeight : defaultHeight;
        // This stays null when no source has been set.
        Bitmap inputImageBitmap = null;
        if (mResourceBitmap != null) {
            inputImageBitmap = AppDeviceInfo.scaleBitmap(mResourceBitmap, width, height);
        } else if (mResourceId != -1) {
            inputImageBitmap = AppDeviceInfo.loadResourceBitmap(mContext.getResources(), mResourceId, width, height);
        } else if (mResourcePath != null) {
            inputImageBitmap = AppDeviceInfo.loadFileBitmap(mResourcePath, width, height);
        }
        return inputImageBitmap;
    }

    public boolean isValidate() {
        // True when any of the three sources is set, matching the branches of getImageBitmap.
        return !(mResourceBitmap == null && mResourcePath == null && mResourceId == -1);
    }

    /**
     * 设置 Image 的宽高
     *
     * @param width 宽度
     * @param height 高度
     * @return QNImage
     */
    public QNImage setSize(int width, int height) {
        // No validation here: a zero or negative value simply makes getImageBitmap use the
        // caller's default.
        this.mImageWidth = width;
        this.mImageHeight = height;
        return this;
    }

    /**
     * 获取设置的 image 宽度数值
     *
     * @return int
     */
    public int getWidth() {
        return mImageWidth;
    }

    /**
     * 获取设置的 image 高度数值
     *
     * @return int
     */
    public int getHeight() {
        return mImageHeight;
    }
}
