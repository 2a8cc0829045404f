// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): an image (watermark or background) in a transcoded layout.
package com.qiniu.droid.rtc;

import com.qiniu.droid.rtc.util.JsonUtils;

import org.json.JSONObject;

public class QNTranscodingLiveStreamingImage {
    private final String mUrl;
    private final int mX;
    private final int mY;
    private final int mWidth;
    private final int mHeight;

    public QNTranscodingLiveStreamingImage(String url, int x, int y, int width, int height) {
        mUrl = url;
        mX = x;
        mY = y;
        mWidth = width;
        mHeight = height;
    }

    public boolean isValidate() {
        return mUrl != null && !mUrl.isEmpty() && mWidth > 0 && mHeight > 0;
    }

    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        JsonUtils.put(object, "url", mUrl);
        JsonUtils.put(object, "x", mX);
        JsonUtils.put(object, "y", mY);
        JsonUtils.put(object, "w", mWidth);
        JsonUtils.put(object, "h", mHeight);
        return object;
    }
}
