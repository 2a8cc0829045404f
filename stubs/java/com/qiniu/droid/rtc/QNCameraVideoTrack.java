// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): the camera video track.
package com.qiniu.droid.rtc;

import com.qiniu.droid.rtc.model.QNImage;
import com.qiniu.droid.rtc.model.QNVideoWaterMark;

import java.util.List;

public interface QNCameraVideoTrack extends QNLocalVideoTrack {
    void startCapture();

    void stopCapture();

    void switchCamera(QNCameraSwitchResultCallback callback);

    boolean turnLightOn();

    boolean turnLightOff();

    void manualFocus(float x, float y, int viewWidth, int viewHeight);

    void setExposureCompensation(int compensation);

    int getMaxExposureCompensation();

    int getMinExposureCompensation();

    void setZoom(float value);

    List<Float> getZooms();

    void setMirror(boolean mirror);

    void setPreviewEnabled(boolean enabled);

    void setBeauty(QNBeautySetting beautySetting);

    void pushImage(QNImage image);

    void setWaterMark(QNVideoWaterMark waterMark);

    void setCameraEventListener(QNCameraEventListener listener);
}
