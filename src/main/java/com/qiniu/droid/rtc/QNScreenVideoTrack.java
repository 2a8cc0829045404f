/*
 * Declares the screen capture video track type and static helpers for the capture permission flow.
 * requestPermission starts the request, and checkActivityResult hands the activity result back to
 * ScreenCaptureHelper. Each helper first records an API-fired platform event through QNRTCNative.
 */
package com.qiniu.droid.rtc;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.qiniu.droid.rtc.capture.screen.ScreenCaptureHelper;
import com.qiniu.droid.rtc.core.QNRTCNative;
import com.qiniu.droid.rtc.qos.PlatformEvent;
import com.qiniu.droid.rtc.util.QNLogger;

/**
 * 屏幕采集视频轨道
 * <p>
 * 该类提供屏幕视频采集功能，可通过
 * {@link QNScreenVideoTrack#requestPermission(Activity)} 获取录屏权限。
 * </p>
 */
public interface QNScreenVideoTrack extends QNLocalVideoTrack {
    String TAG = "QNScreenVideoTrack";

    int SCREEN_CAPTURE_PERMISSION_REQUEST_CODE = 8000;

    /**
     * 获取录屏权限。<br>
     * 调用该方法弹出录屏授权请求。
     *
     * @param activity 调用发起的 Activity<br>
     * @return 是否成功发起授权请求
     */
    static boolean requestPermission(Activity activity) {
        QNRTCNative.recordPlatformEvent(PlatformEvent.PlatformEventType.APIFired, new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.RequestPermission));
        // The support check records its own event, so one requestPermission call records two
        // events. A true result only means the request was launched, not that permission was
        // granted.
        if (isScreenCaptureSupported()) {
            ScreenCaptureHelper.requestPermission(activity);
        } else {
            QNLogger.error("OS API < 21, unable to use screen capture");
            return false;
        }
        return true;
    }

    /**
     * 获取当前系统版本是否支持屏幕采集功能。
     *
     * @return 屏幕采集功能是否支持<br>
     */
    static boolean isScreenCaptureSupported() {
        QNRTCNative.recordPlatformEvent(PlatformEvent.PlatformEventType.APIFired, new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.IsScreenCaptureSupported));
        // Screen capture needs API level 21 (LOLLIPOP) or higher.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * check相应结果是否有效。
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        意图
     * @return 结果是否有效
     */
    static boolean checkActivityResult(int requestCode, int resultCode, Intent data) {
        QNRTCNative.recordPlatformEvent(PlatformEvent.PlatformEventType.APIFired, new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.CheckActivityResult));
        // The result is decided by ScreenCaptureHelper.onActivityResult; this method only adds the
        // event record.
        return ScreenCaptureHelper.onActivityResult(requestCode, resultCode, data);
    }
}
