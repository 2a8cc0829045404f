/*
 * Local video track that connects an RTCVideoTrackSource, supplied by subclasses through
 * mVideoSource, to preview views, frame listeners and a native frame observer, and sends SEI data
 * through the native track. play prepares a SurfaceView or TextureView with the shared EGL context
 * and aspect-fill scaling, registers it with RendererHelper, and makes it the source's local
 * window. destroy detaches the window and disposes the source before the parent's native teardown.
 */
package com.qiniu.droid.rtc.track;

import com.qiniu.droid.rtc.QNLocalVideoTrack;
import com.qiniu.droid.rtc.QNRenderView;
import com.qiniu.droid.rtc.QNSurfaceView;
import com.qiniu.droid.rtc.QNTextureView;
import com.qiniu.droid.rtc.QNVideoFrameListener;
import com.qiniu.droid.rtc.util.JsonUtils;
import com.qiniu.droid.rtc.core.RendererHelper;
import com.qiniu.droid.rtc.core.QNRTCNative;
import com.qiniu.droid.rtc.media.RTCVideoTrackSource;
import com.qiniu.droid.rtc.qos.PlatformEvent;
import com.qiniu.droid.rtc.qos.PlatformEvent.EventAPIFired;
import com.qiniu.droid.rtc.qos.PlatformEvent.EventAPIFired.API;

import org.json.JSONObject;
import org.webrtc.RendererCommon;
import org.webrtc.VideoSink;

public class LocalVideoTrackImpl extends LocalTrackImpl implements QNLocalVideoTrack {

    /**
     * Set by subclasses; every method here except sendSEI dereferences it, so it must be non-null
     * before those methods are called.
     */
    protected RTCVideoTrackSource mVideoSource;

    public LocalVideoTrackImpl(long nativeTrack) {
        super(nativeTrack);
    }

    /**
     * 设置本地渲染
     */
    @Override
    public void play(QNRenderView renderView) {
        VideoSink localSink = null;
        //传入 null 时不进行展示
        if (renderView == null) {
            // Clearing the preview neither registers a view nor reports an event.
            mVideoSource.setLocalWindow(null);
            return;
        }
        // Any other QNRenderView type leaves localSink null, yet the view is still registered and
        // a null window is set.
        if (renderView instanceof QNSurfaceView) {
            QNSurfaceView qnSurfaceView = (QNSurfaceView) renderView;
            localSink = qnSurfaceView;
            qnSurfaceView.init(RendererHelper.getEglContext(), null);
            qnSurfaceView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        } else if (renderView instanceof QNTextureView) {
            QNTextureView qnTextureView = (QNTextureView) renderView;
            localSink = qnTextureView;
            qnTextureView.init(RendererHelper.getEglContext(), null);
            qnTextureView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        }
        RendererHelper.addRenderView(renderView);
        mVideoSource.setLocalWindow(localSink);
        // The Play event is reported only for non-null views.
        QNRTCNative.reportEvent(PlatformEvent.PlatformEventType.APIFired, new EventAPIFired(API.Play));
    }

    public void setNativeFrameObserver(long observer) {
        mVideoSource.setNativeFrameObserver(observer);
    }

    @Override
    public void sendSEI(String json, int interval) {
        // Delegates to the three-argument form with a null uuid.
        sendSEI(json, null, interval);
    }

    @Override
    public void sendSEI(String json, byte[] uuid, int interval) {
        if (!checkNativeTrack()) {
            warningNativeTrack();
            return;
        }
        nativeSendSEI(getNativeTrack(), json, uuid, interval);
    }

    /**
     * 设置采集视频帧的回调
     */
    @Override
    public void setVideoFrameListener(QNVideoFrameListener videoFrameListener) {
        // The listener itself goes to the source; the event records only whether it was null.
        mVideoSource.setVideoFrameListener(videoFrameListener);

        JSONObject jsonObject = new JSONObject();
        JsonUtils.put(jsonObject, "valid_listener", videoFrameListener != null);
        QNRTCNative.reportEvent(PlatformEvent.PlatformEventType.APIFired, new EventAPIFired(API.SetVideoFrameListener, jsonObject.toString()));
    }

    @Override
    public void destroy() {
        // The window is cleared before dispose so the source releases the view before it is torn
        // down.
        mVideoSource.setLocalWindow(null);
        mVideoSource.dispose();
        super.destroy();
    }

    native private static void nativeSendSEI(long nativeTrack, String json, byte[] uuid, int interval);
}
