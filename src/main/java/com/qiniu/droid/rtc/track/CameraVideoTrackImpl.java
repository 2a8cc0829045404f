/*
 * Drives a local camera video track. A CameraVideoTrackSource does the capture, and a
 * BeautyVideoSink attached to it applies beauty settings and the watermark. init must run first:
 * it stores the capture config, sets the camera facing and the sink, then starts capture. Most
 * public calls report an APIFired platform event before acting. Hardware calls go through the
 * source's cameraCapturer and its videoCapturer and are skipped when either is null. getZooms
 * fills the source's zoomRatios list, which setZoom depends on.
 */
package com.qiniu.droid.rtc.track;

import com.qiniu.droid.rtc.QNBeautySetting;
import com.qiniu.droid.rtc.QNCameraEventListener;
import com.qiniu.droid.rtc.QNCameraSwitchResultCallback;
import com.qiniu.droid.rtc.QNCameraVideoTrack;
import com.qiniu.droid.rtc.QNCameraVideoTrackConfig;
import com.qiniu.droid.rtc.util.JsonUtils;
import com.qiniu.droid.rtc.util.Logger;
import com.qiniu.droid.rtc.core.QNRTCNative;
import com.qiniu.droid.rtc.core.BeautyVideoSink;
import com.qiniu.droid.rtc.core.RendererHelper;
import com.qiniu.droid.rtc.media.CameraVideoTrackSource;
import com.qiniu.droid.rtc.media.CameraVideoTrackSource.CameraCapturer;
import com.qiniu.droid.rtc.media.CameraSwitchAdapter;
import com.qiniu.droid.rtc.model.QNImage;
import com.qiniu.droid.rtc.model.QNVideoWaterMark;
import com.qiniu.droid.rtc.qos.PlatformEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CameraVideoTrackImpl extends LocalVideoTrackImpl implements QNCameraVideoTrack {

    private CameraVideoTrackSource mVideoSourceCamera;
    private BeautyVideoSink mVideoProcessor;
    private QNCameraVideoTrackConfig mCameraConfig;
    private boolean mIsInternalBeautyEnabled;
    private boolean mIsSetZoomFired;
    private boolean mIsSetCompensationFired;

    public CameraVideoTrackImpl(long nativeTrack) {
        super(nativeTrack);
        // One source object sits in both the inherited mVideoSource and this typed field, which
        // camera-only calls use.
        mVideoSource = mVideoSourceCamera = new CameraVideoTrackSource();
    }

    public void init(QNCameraVideoTrackConfig config) {
        // A fresh sink starts with no beauty setting.
        mVideoProcessor = new BeautyVideoSink(RendererHelper.getContext());
        mVideoProcessor.setBeautySetting(null);
        mCameraConfig = config;
        // Facing and sink are put on the source before startCapture so that the first capture uses
        // them.
        mVideoSourceCamera.cameraFacing = config.getCameraFacing();
        mVideoSourceCamera.beautySink = mVideoProcessor;
        startCapture();
    }

    @Override
    public void startCapture() {
        Logger.debug("startCameraCapture");
        if (mVideoSourceCamera != null) {
            // Clears any image set by pushImage, then starts the source at the configured width,
            // height and frame rate. mCameraConfig is set only by init, so init must have run
            // first.
            mVideoSourceCamera.replaceVideoWithImage(null);
            mVideoSourceCamera.startCapture(
                    mCameraConfig.getVideoCaptureConfig().getWidth(),
                    mCameraConfig.getVideoCaptureConfig().getHeight(),
                    mCameraConfig.getVideoCaptureConfig().getFrameRate());
        }
        // By this point the source is already capturing even if the native track is invalid; only
        // the native start is skipped.
        if (!checkNativeTrack()) {
            warningNativeTrack();
            return;
        }
        nativeStartCapture(getNativeTrack());
    }

    @Override
    public void stopCapture() {
        Logger.debug("stopCameraCapture");
        QNRTCNative.reportPlatformEvent(PlatformEvent.PlatformEventType.APIFired, new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.StopCapture));
        // Only the source is stopped; unlike startCapture, no native call is made.
        mVideoSourceCamera.stopCapture();
    }

    @Override
    public void switchCamera(QNCameraSwitchResultCallback resultCallback) {
        QNRTCNative.reportPlatformEvent(PlatformEvent.PlatformEventType.APIFired, new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.SwitchCamera));
        if (mVideoSourceCamera.cameraCapturer == null) {
            Logger.error("Failed to switch camera. video capture is null");
            return;
        }
        Logger.info("Switch camera");
        CameraCapturer cameraCapture = mVideoSourceCamera.cameraCapturer;
        // The adapter wraps the caller's callback together with the source. It is built before the
        // camera-count check but reaches the capturer only when at least two cameras exist.
        CameraSwitchAdapter switchCallback = new CameraSwitchAdapter(mVideoSourceCamera, resultCallback);
        if (cameraCapture.cameraCount < 2) {
            Logger.error("Failed to switch camera. The number of camera is less than 2");
            return;
        }
        if (cameraCapture.videoCapturer != null) {
            cameraCapture.videoCapturer.switchCamera(switchCallback);
        }
    }

    @Override
    public boolean turnLightOn() {
        QNRTCNative.reportPlatformEvent(PlatformEvent.PlatformEventType.APIFired, new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.TurnLightOn));
        if (mVideoSourceCamera.cameraCapturer == null) {
            Logger.error("turnLightOn Error: video capture is null");
            return false;
        }
        // Returns the capturer's own result, and false when there is no capturer.
        return mVideoSourceCamera.cameraCapturer.setTorch(true);
    }

    @Override
    public boolean turnLightOff() {
        QNRTCNative.reportPlatformEvent(PlatformEvent.PlatformEventType.APIFired, new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.TurnLightOff));
        if (mVideoSourceCamera.cameraCapturer == null) {
            Logger.error("turnLightOff Error: video capture is null");
            return false;
        }
        return mVideoSourceCamera.cameraCapturer.setTorch(false);
    }

    @Override
    public void manualFocus(float x, float y, int viewWidth, int viewHeight) {
        // The tap point and view size are sent with the event as JSON, then passed unchanged to
        // the capturer.
        JSONObject jsonObject = new JSONObject();
        JsonUtils.put(jsonObject, "x", x);
        JsonUtils.put(jsonObject, "y", y);
        JsonUtils.put(jsonObject, "viewWidth", viewWidth);
        JsonUtils.put(jsonObject, "viewHeight", viewHeight);
        QNRTCNative.reportPlatformEvent(PlatformEvent.PlatformEventType.APIFired, new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.SetManualFocus, jsonObject.toString()));
        if (mVideoSourceCamera.cameraCapturer == null) {
            Logger.error("manualFocus Error: video capture is null");
            return;
        }
        CameraCapturer cameraCapture = mVideoSourceCamera.cameraCapturer;
        if (cameraCapture.videoCapturer != null) {
            cameraCapture.videoCapturer.manualFocus(x, y, viewWidth, viewHeight);
        }
    }

    @Override
    public void setExposureCompensation(int compensation) {
        // The event is reported only on the first call for this track, so repeated calls do not
        // each report.
        if (!mIsSetCompensationFired) {
            QNRTCNative.reportPlatformEvent(PlatformEvent.PlatformEventType.APIFired, new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.SetExposureCompensation));
            mIsSetCompensationFired = true;
        }
        if (mVideoSourceCamera.cameraCapturer == null) {
            Logger.warning("setExposureCompensation error: video capture is null");
            return;
        }
        CameraCapturer cameraCapture = mVideoSourceCamera.cameraCapturer;
        if (cameraCapture.videoCapturer != null) {
            cameraCapture.videoCapturer.setExposureCompensation(compensation);
        }
    }

    @Override
    public int getMaxExposureCompensation() {
        QNRTCNative.reportPlatformEvent(PlatformEvent.PlatformEventType.APIFired, new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.GetMaxExposureCompensation));
        // Yields 0 when the capturer or its videoCapturer is missing.
        if (mVideoSourceCamera.cameraCapturer == null) {
            Logger.warning("getMaxExposureCompensation error: video capture is null");
        } else {
            CameraCapturer cameraCapture = mVideoSourceCamera.cameraCapturer;
            if (cameraCapture.videoCapturer != null) {
                return cameraCapture.videoCapturer.getMaxExposureCompensation();
            }
        }
        return 0;
    }

    @Override
    public int getMinExposureCompensation() {
        QNRTCNative.reportPlatformEvent(PlatformEvent.PlatformEventType.APIFired, new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.GetMinExposureCompensation));
        // Same fallback to 0 as the maximum.
        if (mVideoSourceCamera.cameraCapturer == null) {
            Logger.warning("getMinExposureCompensation error: video capture is null");
        } else {
            CameraCapturer cameraCapture = mVideoSourceCamera.cameraCapturer;
            if (cameraCapture.videoCapturer != null) {
                return cameraCapture.videoCapturer.getMinExposureCompensation();
            }
        }
        return 0;
    }

    @Override
    public void setZoom(float value) {
        // Like exposure compensation, the event is reported once per track.
        if (!mIsSetZoomFired) {
            QNRTCNative.reportPlatformEvent(PlatformEvent.PlatformEventType.APIFired, new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.SetZoom));
            mIsSetZoomFired = true;
        }
        if (mVideoSourceCamera.cameraCapturer == null) {
            Logger.warning("setZoom error: video capture is null");
            return;
        }
        // zoomRatios is filled by getZooms. While it is null, this call only logs.
        if (mVideoSourceCamera.zoomRatios != null) {
            // the capturer takes the index of the zoom value, not the value itself
            int zoomIndex = mVideoSourceCamera.zoomRatios.indexOf(value);
            // indexOf compares boxed Floats with equals, so the value must match a listed ratio
            // exactly. Example: after getZooms gives [1.0, 1.5, 2.0], setZoom(1.5f) sends index 1,
            // while setZoom(1.4f) gets -1 and only logs.
            if (zoomIndex >= 0) {
                CameraCapturer cameraCapture = mVideoSourceCamera.cameraCapturer;
                if (cameraCapture.videoCapturer != null) {
                    cameraCapture.videoCapturer.setZoom(zoomIndex);
                }
                return;
            }
            Logger.warning("setZoom failed, invalid value.");
            return;
        }
        Logger.warning("setZoom failed, must call getZooms first.");
    }

    @Override
    public List<Float> getZooms() {
        QNRTCNative.reportPlatformEvent(PlatformEvent.PlatformEventType.APIFired, new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.GetSupportZooms));
        if (mVideoSourceCamera.cameraCapturer == null) {
            Logger.warning("getZooms error: video capture is null");
            return null;
        }
        CameraCapturer cameraCapture = mVideoSourceCamera.cameraCapturer;
        List<Integer> zoomRatios;
        // Without a videoCapturer, zoomRatios is reset to null, after which setZoom refuses every
        // value.
        if (cameraCapture.videoCapturer != null) {
            zoomRatios = cameraCapture.videoCapturer.getZoomRatios();
        } else {
            zoomRatios = null;
        }
        if (zoomRatios != null) {
            // Example: capturer ratios 100, 150, 250 become 1.0, 1.5, 2.5. The list is stored on
            // the source and returned as is, so the caller holds the same list that setZoom
            // searches.
            mVideoSourceCamera.zoomRatios = new ArrayList<>(zoomRatios.size());
            // zoom ratios are given in percent
            for (Integer zoomRatio : zoomRatios) {
                mVideoSourceCamera.zoomRatios.add(Float.valueOf(zoomRatio.intValue() / 100.0F));
            }
        } else {
            mVideoSourceCamera.zoomRatios = null;
        }
        Logger.info("get zoom values: " + mVideoSourceCamera.zoomRatios);
        return mVideoSourceCamera.zoomRatios;
    }

    @Override
    public void setMirror(boolean isMirror) {
        JSONObject jsonObject = new JSONObject();
        JsonUtils.put(jsonObject, "mirror", isMirror);
        QNRTCNative.reportPlatformEvent(PlatformEvent.PlatformEventType.APIFired, new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.SetMirror, jsonObject.toString()));
        // Forwarded to the source without any capturer check.
        mVideoSourceCamera.setMirror(isMirror);
    }

    @Override
    public void setPreviewEnabled(boolean enabled) {
        JSONObject jsonObject = new JSONObject();
        JsonUtils.put(jsonObject, "enabled", enabled);
        QNRTCNative.reportPlatformEvent(PlatformEvent.PlatformEventType.APIFired, new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.SetPreviewEnabled, jsonObject.toString()));
        mVideoSourceCamera.setPreviewEnabled(enabled);
    }

    @Override
    public void setBeauty(QNBeautySetting beautySetting) {
        // A null setting turns beauty off and is reported on every call.
        if (beautySetting == null) {
            JSONObject jsonObject = new JSONObject();
            JsonUtils.put(jsonObject, "enabled", Boolean.FALSE);
            QNRTCNative.reportPlatformEvent(PlatformEvent.PlatformEventType.APIFired, new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.SetBeauty, jsonObject.toString()));
            mIsInternalBeautyEnabled = false;
            mVideoProcessor.setBeautySetting(null);
            return;
        }
        // A non-null setting is reported only when its enabled flag differs from the last one
        // seen, with whiten, redden and smooth level added when enabling. For example, two enabled
        // settings in a row with different whiten values report once. The setting still reaches
        // the sink every time.
        if (mIsInternalBeautyEnabled != beautySetting.isEnabled()) {
            JSONObject jsonObject = new JSONObject();
            JsonUtils.put(jsonObject, "enabled", beautySetting.isEnabled());
            if (beautySetting.isEnabled()) {
                JsonUtils.put(jsonObject, "whiten", beautySetting.getWhiten());
                JsonUtils.put(jsonObject, "redden", beautySetting.getRedden());
                JsonUtils.put(jsonObject, "smooth_level", beautySetting.getSmoothLevel());
            }
            QNRTCNative.reportPlatformEvent(PlatformEvent.PlatformEventType.APIFired, new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.SetBeauty, jsonObject.toString()));
            mIsInternalBeautyEnabled = beautySetting.isEnabled();
        }
        mVideoProcessor.setBeautySetting(beautySetting);
    }

    @Override
    public void pushImage(QNImage image) {
        JSONObject jsonObject = new JSONObject();
        JsonUtils.put(jsonObject, "is_push_image", image != null);
        QNRTCNative.reportPlatformEvent(PlatformEvent.PlatformEventType.APIFired, new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.PushImage, jsonObject.toString()));
        // A non-null image stops the camera before the image replaces the video. Null restarts
        // capture; startCapture already clears the image, and the line below clears it again.
        if (image != null) {
            stopCapture();
        } else {
            startCapture();
        }
        mVideoSourceCamera.replaceVideoWithImage(image);
    }

    @Override
    public void setWaterMark(QNVideoWaterMark waterMark) {
        JSONObject jsonObject = new JSONObject();
        JsonUtils.put(jsonObject, "use_watermark", waterMark != null);
        if (waterMark != null) {
            JsonUtils.put(jsonObject, "x", waterMark.getX());
            JsonUtils.put(jsonObject, "y", waterMark.getY());
            JsonUtils.put(jsonObject, "width", waterMark.getWidth());
            JsonUtils.put(jsonObject, "height", waterMark.getHeight());
            JsonUtils.put(jsonObject, "alpha", waterMark.getAlpha());
        }
        QNRTCNative.reportPlatformEvent(PlatformEvent.PlatformEventType.APIFired, new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.SetWaterMark, jsonObject.toString()));
        // The watermark, null included, is stored straight on the sink's watermark renderer.
        // Before init there is no sink, and the value is dropped.
        if (mVideoProcessor != null) {
            mVideoProcessor.watermarkRenderer.watermark = waterMark;
        }
    }

    @Override
    public void setCameraEventListener(QNCameraEventListener eventListener) {
        JSONObject jsonObject = new JSONObject();
        JsonUtils.put(jsonObject, "valid_listener", eventListener != null);
        QNRTCNative.reportPlatformEvent(PlatformEvent.PlatformEventType.APIFired, new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.SetCameraEventListener, jsonObject.toString()));
        Logger.debug("setCameraVideoCallback()");
        // Set under the source's lock, so code reading the listener under that lock sees the new
        // value.
        synchronized (mVideoSourceCamera.lock) {
            mVideoSourceCamera.cameraEventListener = eventListener;
        }
    }

    @Override
    public void destroy() {
        // The base track is destroyed first, then the sink is switched to bypass; the sink itself
        // is not released here.
        super.destroy();
        if (mVideoProcessor != null) {
            Logger.debug("dispose()");
            if (!mVideoProcessor.bypass) {
                mVideoProcessor.bypass = true;
            }
        }
    }

    /**
     * Called by startCapture only after checkNativeTrack passes.
     */
    private static native void nativeStartCapture(long nativeTrack);
}
