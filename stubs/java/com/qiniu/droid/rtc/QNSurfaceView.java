// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): the SurfaceView a track plays into. A renderer:
// it keeps the frames' size and the scaling type and shows nothing on this host.
package com.qiniu.droid.rtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import org.webrtc.EglBase;
import org.webrtc.RendererCommon;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

public class QNSurfaceView extends SurfaceView implements QNRenderView, VideoSink {
    private RendererCommon.ScalingType mScalingType = RendererCommon.ScalingType.SCALE_ASPECT_FILL;
    private boolean mInitialized;
    private volatile int mFrameWidth;
    private volatile int mFrameHeight;

    public QNSurfaceView(Context context) {
        super(context);
    }

    public QNSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        mInitialized = true;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        mScalingType = scalingType;
    }

    @Override
    public void onFrame(VideoFrame frame) {
        if (mInitialized) {
            mFrameWidth = frame.getRotatedWidth();
            mFrameHeight = frame.getRotatedHeight();
        }
    }

    public void release() {
        mInitialized = false;
    }
}
