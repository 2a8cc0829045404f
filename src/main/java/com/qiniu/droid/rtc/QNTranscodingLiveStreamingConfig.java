/*
 * Carries the encoding settings for a transcoded live stream and turns them into a JSON object,
 * together with the inherited stream ID and URL. Setters store values without validation, and
 * toJsonObject decides what is sent, leaving out unset or invalid optional parts. Watermark and
 * background images serialize themselves and are filtered by their own validity check.
 */
package com.qiniu.droid.rtc;

import com.qiniu.droid.rtc.util.HashUtils;
import com.qiniu.droid.rtc.util.JsonUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 转码模式推流配置
 * 推流编码参数相关设置
 */
public class QNTranscodingLiveStreamingConfig extends QNLiveStreamingConfig {
    /**
     * Width, height, frame rate and bitrate default to zero and are always written to the JSON,
     * even when never set.
     */
    private int mWidth;
    private int mHeight;
    private int mVideoFrameRate;
    private int mBitrate;
    /**
     * Zero means unset for both bounds, because toJsonObject only writes minRate or maxRate when
     * the value is positive.
     */
    private int mMinBitrate;
    private int mMaxBitrate;
    /**
     * Defaults to ASPECT_FILL. Setting null removes stretchMode from the JSON.
     */
    private QNRenderMode mRenderMode = QNRenderMode.ASPECT_FILL;
    private List<QNTranscodingLiveStreamingImage> mWatermarks;
    private QNTranscodingLiveStreamingImage mBackground;
    private boolean mHoldLastFrame;

    /**
     * 获取编码宽度
     *
     * @return 编码宽度
     */
    public int getWidth() {
        return mWidth;
    }

    /**
     * 设置编码宽度
     *
     * @param width 编码宽度
     */
    public void setWidth(int width) {
        this.mWidth = width;
    }

    /**
     * 获取编码高度
     *
     * @return 编码高度
     */
    public int getHeight() {
        return mHeight;
    }

    /**
     * 设置编码的高度
     *
     * @param height 编码高度
     */
    public void setHeight(int height) {
        this.mHeight = height;
    }

    /**
     * 获取视频帧率
     *
     * @return 视频帧率
     */
    public int getVideoFrameRate() {
        return mVideoFrameRate;
    }

    /**
     * 设置视频帧率
     *
     * @param videoFrameRate 视频帧率
     */
    public void setVideoFrameRate(int videoFrameRate) {
        this.mVideoFrameRate = videoFrameRate;
    }

    /**
     * 获取视频码率
     *
     * @return 视频码率
     */
    public int getBitrate() {
        return mBitrate;
    }

    /**
     * 设置视频码率
     *
     * @param bitrate 视频码率
     */
    public void setBitrate(int bitrate) {
        this.mBitrate = bitrate;
    }

    /**
     * 获取最小码率
     *
     * @return 最小码率
     */
    public int getMinBitrate() {
        return mMinBitrate;
    }

    /**
     * 获取最大码率
     *
     * @return 最大码率
     */
    public int getMaxBitrate() {
        return mMaxBitrate;
    }

    /**
     * 设置码率范围
     *
     * @param minBitrate 最小码率
     * @param maxBitrate 最大码率
     */
    public void setBitrateRange(int minBitrate, int maxBitrate) {
        this.mMinBitrate = minBitrate;
        this.mMaxBitrate = maxBitrate;
    }

    /**
     * 获取渲染模式
     *
     * @return 渲染模式
     */
    public QNRenderMode getRenderMode() {
        return mRenderMode;
    }

    /**
     * 设置渲染模式，默认属性值为 {@link QNRenderMode#ASPECT_FILL}
     *
     * @param mode 渲染模式
     */
    public void setRenderMode(QNRenderMode mode) {
        this.mRenderMode = mode;
    }

    /**
     * 获取推流的图片水印显示信息列表
     *
     * @return 图片水印显示信息列表
     */
    public List<QNTranscodingLiveStreamingImage> getWatermarks() {
        return mWatermarks;
    }

    /**
     * 设置推流的图片水印图片与显示信息
     *
     * @param watermarks 推流的图片水印图片与显示信息
     */
    public void setWatermarks(List<QNTranscodingLiveStreamingImage> watermarks) {
        this.mWatermarks = watermarks;
    }

    /**
     * 获取推流的图片背景图片与显示信息
     *
     * @return 图片背景图片与显示信息
     */
    public QNTranscodingLiveStreamingImage getBackground() {
        return mBackground;
    }

    /**
     * 设置推流的图片背景图片与显示信息
     *
     * @param background 图片背景图片与显示信息
     */
    public void setBackground(QNTranscodingLiveStreamingImage background) {
        this.mBackground = background;
    }


    /**
     * 是否动态保持最后一帧画面
     *
     * @return 是否动态保持
     */
    public boolean isHoldLastFrame() {
        return mHoldLastFrame;
    }

    /**
     * 动态保持最后一帧画面
     *
     * @param holdLastFrame 动态保持开关，默认为false
     */
    public void setHoldLastFrame(boolean holdLastFrame) {
        this.mHoldLastFrame = holdLastFrame;
    }

    @Override
    public int hashCode() {
        // Only the stream ID and URL feed the hash, seeded with 23, so two configs with the same
        // stream and URL hash alike whatever their encoding settings.
        int result = 23;
        result = HashUtils.hash(result, mStreamID);
        result = HashUtils.hash(result, mUrl);
        return result;
    }

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        JsonUtils.putJson(json, "id", getStreamID());
        JsonUtils.putJson(json, "publishUrl", getUrl());
        JsonUtils.putJson(json, "width", getWidth());
        JsonUtils.putJson(json, "height", getHeight());
        JsonUtils.putJson(json, "fps", getVideoFrameRate());
        JsonUtils.putJson(json, "kbps", getBitrate());
        JsonUtils.putJson(json, "holdLastFrame", mHoldLastFrame);
        // Non-positive bounds are dropped. For example, setBitrateRange(0, 2000) yields maxRate
        // 2000 and no minRate.
        if (getMinBitrate() > 0) {
            JsonUtils.putJson(json, "minRate", getMinBitrate());
        }
        if (getMaxBitrate() > 0) {
            JsonUtils.putJson(json, "maxRate", getMaxBitrate());
        }
        if (getRenderMode() != null) {
            JsonUtils.putJson(json, "stretchMode", getRenderMode().getMode());
        }
        // Invalid watermarks are skipped one by one. If none are left, the watermarks key is left
        // out rather than sent as an empty array.
        if (mWatermarks != null && !mWatermarks.isEmpty()) {
            JSONArray watermarks = new JSONArray();
            for (QNTranscodingLiveStreamingImage watermark : mWatermarks) {
                if (watermark.isValidate()) {
                    watermarks.put(watermark.toJsonObject());
                }
            }
            if (watermarks.length() > 0) {
                JsonUtils.putJson(json, "watermarks", watermarks);
            }
        }
        // The background is sent only when it is set and passes its own validity check.
        if (mBackground != null && mBackground.isValidate()) {
            JsonUtils.putJson(json, "background", mBackground.toJsonObject());
        }
        return json;
    }
}
