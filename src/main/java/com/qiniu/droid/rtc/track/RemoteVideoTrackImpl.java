/*
 * Remote video track that routes decoded frames to a view and an optional frame listener through a
 * VideoSinkProxy. play prepares a SurfaceView or TextureView with the shared EGL context and
 * aspect-fill scaling, registers this object as the native play target, and points the proxy at
 * the view. Frames then reach onFrame, which hands them to the proxy. Profile selection and
 * multi-profile queries go straight to the native track. destroy runs the parent's teardown, then
 * resets and drops the proxy, after which proxy calls are skipped.
 */
package com.qiniu.droid.rtc.track;

import com.qiniu.droid.rtc.QNRemoteVideoTrack;
import com.qiniu.droid.rtc.QNRenderView;
import com.qiniu.droid.rtc.QNSurfaceView;
import com.qiniu.droid.rtc.QNTextureView;
import com.qiniu.droid.rtc.QNTrackProfile;
import com.qiniu.droid.rtc.QNVideoFrameListener;
import com.qiniu.droid.rtc.core.RendererHelper;
import com.qiniu.droid.rtc.renderer.yuvframe.VideoSinkProxy;

import org.webrtc.RendererCommon;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

public class RemoteVideoTrackImpl extends RemoteTrackImpl implements QNRemoteVideoTrack {
    /**
     * Becomes null after destroy; every use checks for that.
     */
    private VideoSinkProxy mVideoSinkProxy = new VideoSinkProxy();

    public RemoteVideoTrackImpl(long nativeTrack) {
        super(nativeTrack);
    }

    /**
     * 设置远端视轨渲染窗口
     */
    @Override
    public synchronized void play(QNRenderView renderView) {
        VideoSink remoteSink = null;
        //传入 null 时不进行展示
        if (renderView == null && mVideoSinkProxy != null) {
            mVideoSinkProxy.setTarget(remoteSink);
            return;
        }
        if (!checkNativeTrack()) {
            warningNativeTrack();
            return;
        }
        // Any other view type leaves remoteSink null, so the proxy gets a null target even though
        // the native play target is still added.
        if (renderView instanceof QNSurfaceView) {
            QNSurfaceView qnSurfaceView = (QNSurfaceView) renderView;
            remoteSink = qnSurfaceView;
            qnSurfaceView.init(RendererHelper.getEglContext(), null);
            qnSurfaceView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        } else if (renderView instanceof QNTextureView) {
            QNTextureView qnTextureView = (QNTextureView) renderView;
            remoteSink = qnTextureView;
            qnTextureView.init(RendererHelper.getEglContext(), null);
            qnTextureView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        }
        // Runs on every play with a non-null view and a valid native track, before the proxy
        // target is set.
        nativeAddPlayTarget(getNativeTrack(), this);
        RendererHelper.addRenderView(renderView);
        if (mVideoSinkProxy != null) {
            mVideoSinkProxy.setTarget(remoteSink);
        }
    }

    /**
     * 设置远端订阅轨道想要获得的分辨率
     */
    @Override
    public synchronized void setProfile(QNTrackProfile profile) {
        if (!checkNativeTrack()) {
            warningNativeTrack();
            return;
        }
        nativeSetProfile(getNativeTrack(), profile);
    }

    /**
     * 是否开启多流支持
     */
    @Override
    public synchronized boolean isMultiProfileEnabled() {
        if (!checkNativeTrack()) {
            warningNativeTrack();
            return false;
        }
        return nativeIsMultiProfileEnabled(getNativeTrack());
    }

    @Override
    public synchronized void setVideoFrameListener(QNVideoFrameListener videoFrameListener) {
        // The listener is kept by the proxy, so it is silently ignored after destroy.
        if (mVideoSinkProxy != null) {
            mVideoSinkProxy.setFrameListener(videoFrameListener);
        }
    }

    /**
     * Synchronized with destroy, so a frame cannot reach the proxy while it is being reset; after
     * destroy, frames are dropped.
     */
    synchronized void onFrame(VideoFrame frame) {
        if (mVideoSinkProxy != null) {
            mVideoSinkProxy.onFrame(frame);
        }
    }

    @Override
    public synchronized void destroy() {
        // The parent's teardown (listener removal and native destroy) runs first, and the proxy is
        // reset afterwards.
        super.destroy();
        if (mVideoSinkProxy != null) {
            mVideoSinkProxy.reset();
            mVideoSinkProxy = null;
        }
    }

    native private static void nativeAddPlayTarget(long nativeTrack, QNRemoteVideoTrack remoteVideoTrack);

    native private static void nativeSetProfile(long nativeTrack, QNTrackProfile profile);

    native private static boolean nativeIsMultiProfileEnabled(long nativeTrack);
}
