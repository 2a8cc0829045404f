/*
 * Holds where one track sits in a transcoded live-stream layout and turns it into a JSON object.
 * The setters only store values and check no ranges. toJsonObject reads every value through the
 * getters, so a subclass that overrides a getter also changes the JSON.
 */
package com.qiniu.droid.rtc;

import com.qiniu.droid.rtc.util.JsonUtils;

import org.json.JSONObject;

public class QNTranscodingLiveStreamingTrack {

    private String mTrackID;

    private int mX;
    private int mY;

    private int mZOrder;
    private int mWidth;
    private int mHeight;
    /**
     * Starts as ASPECT_FILL. Setting it to null drops the stretchMode key from the JSON instead of
     * writing a null.
     */
    private QNRenderMode mRenderMode = QNRenderMode.ASPECT_FILL;

    private boolean mSEIEnabled;

    public String getTrackID() {
        return mTrackID;
    }

    public void setTrackID(String trackID) {
        this.mTrackID = trackID;
    }

    public int getX() {
        return mX;
    }

    public void setX(int x) {
        this.mX = x;
    }

    public int getY() {
        return mY;
    }

    public void setY(int y) {
        this.mY = y;
    }

    public int getZOrder() {
        return mZOrder;
    }

    public void setZOrder(int zOrder) {
        this.mZOrder = zOrder;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    public QNRenderMode getRenderMode() {
        return mRenderMode;
    }

    public void setRenderMode(QNRenderMode renderMode) {
        this.mRenderMode = renderMode;
    }

    public boolean isSEIEnabled() {
        return mSEIEnabled;
    }

    public void setSEIEnabled(boolean enabled) {
        this.mSEIEnabled = enabled;
    }

    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        // Each putJson logs and swallows JSONException, so the method always returns an object,
        // though some keys may be missing. org.json's put removes the key when the value is null,
        // so a null track ID leaves out "trackid".
        JsonUtils.putJson(object, "trackid", getTrackID());
        if (getRenderMode() != null) {
            JsonUtils.putJson(object, "stretchMode", getRenderMode().getMode());
        }
        JsonUtils.putJson(object, "x", getX());
        JsonUtils.putJson(object, "y", getY());
        JsonUtils.putJson(object, "z", getZOrder());
        JsonUtils.putJson(object, "w", getWidth());
        JsonUtils.putJson(object, "h", getHeight());
        JsonUtils.putJson(object, "supportsei", isSEIEnabled());
        return object;
    }
}
