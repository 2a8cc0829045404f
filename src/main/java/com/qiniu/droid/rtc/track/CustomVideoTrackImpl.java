/*
 * Wraps a native track as a local video track whose frames come from the application rather than
 * from a camera. An ExternalVideoSource is installed as the parent's video source, started from
 * the encoder config, and fed one frame at a time through pushVideoFrame. While forwarding frames,
 * pushVideoFrame counts them in windows of at least 60 seconds and reports each finished window's
 * count and duration as an API event. destroy reports any partial window before the parent track
 * is torn down.
 */
package com.qiniu.droid.rtc.track;

import com.qiniu.droid.rtc.QNCustomVideoTrack;
import com.qiniu.droid.rtc.QNCustomVideoTrackConfig;
import com.qiniu.droid.rtc.QNVideoEncoderConfig;
import com.qiniu.droid.rtc.QNVideoFrame;
import com.qiniu.droid.rtc.util.JsonUtils;
import com.qiniu.droid.rtc.core.QNRTCNative;
import com.qiniu.droid.rtc.media.ExternalVideoSource;
import com.qiniu.droid.rtc.qos.PlatformEvent;
import com.qiniu.droid.rtc.qos.PlatformEvent.EventAPIFired;
import com.qiniu.droid.rtc.qos.PlatformEvent.EventAPIFired.API;

import org.json.JSONObject;

public class CustomVideoTrackImpl extends LocalVideoTrackImpl implements QNCustomVideoTrack {
    /**
     * This single source is also assigned to the parent's mVideoSource, so the parent's play,
     * frame listener and dispose act on the same source that receives the pushed frames.
     */
    private ExternalVideoSource mTrackImport = new ExternalVideoSource();

    /**
     * Zero means no reporting window is open; the first push of each window sets it.
     */
    private long mFirstPushVideoFrameTime;
    private long mLastPushVideoFrameTime;
    private int mVideoFrameCount;

    public CustomVideoTrackImpl(long nativeTrack) {
        super(nativeTrack);
        // Must be assigned here because the parent's play, setVideoFrameListener and destroy all
        // dereference mVideoSource.
        mVideoSource = mTrackImport;
    }

    public void init(QNCustomVideoTrackConfig config) {
        QNVideoEncoderConfig videoConfig = config.getVideoEncoderConfig();
        // Without an encoder config the source is never started, but frames can still be pushed.
        if (videoConfig != null) {
            startCapture(videoConfig.getWidth(), videoConfig.getHeight(), videoConfig.getFrameRate());
        }
    }

    /**
     * 推送一帧视频数据到SDK
     *
     * @param videoFrame 视频帧
     */
    @Override
    public void pushVideoFrame(QNVideoFrame videoFrame) {
        mTrackImport.inputVideoFrame(videoFrame);

        // The frame has already been handed to the source, so timing starts after the first frame
        // of a window is delivered.
        if (mFirstPushVideoFrameTime == 0) {
            mFirstPushVideoFrameTime = System.currentTimeMillis();
        }

        mVideoFrameCount++;

        // Example: if the window opened at 1000 ms and a frame arrives at 61000 ms, the elapsed
        // time is 60000, so the event counts every frame since 1000 ms including this one. The
        // clock is read again for duration_ms, so the duration can be slightly above the value
        // tested here.
        if (System.currentTimeMillis() - mFirstPushVideoFrameTime >= 60000L) {
            JSONObject jsonObject = new JSONObject();
            JsonUtils.put(jsonObject, "count", mVideoFrameCount);
            JsonUtils.put(jsonObject, "duration_ms", System.currentTimeMillis() - mFirstPushVideoFrameTime);
            QNRTCNative.reportEvent(PlatformEvent.PlatformEventType.APIFired, new EventAPIFired(API.PushVideoFrame, jsonObject.toString()));

            // Resetting the start time to zero makes the next push open a new window.
            mFirstPushVideoFrameTime = 0;
            mLastPushVideoFrameTime = 0;
            mVideoFrameCount = 0;
        } else {
            // Recorded so that destroy can report a partial window's length as last push minus
            // first push.
            mLastPushVideoFrameTime = System.currentTimeMillis();
        }
    }

    @Override
    public void destroy() {
        // Only reports frames pushed since the last full-window report, and the duration ends at
        // the last push, not at destroy time.
        if (mVideoFrameCount > 0) {
            JSONObject jsonObject = new JSONObject();
            JsonUtils.put(jsonObject, "count", mVideoFrameCount);
            JsonUtils.put(jsonObject, "duration_ms", mLastPushVideoFrameTime - mFirstPushVideoFrameTime);
            QNRTCNative.reportEvent(PlatformEvent.PlatformEventType.APIFired, new EventAPIFired(API.PushVideoFrame, jsonObject.toString()));

            mFirstPushVideoFrameTime = 0;
            mLastPushVideoFrameTime = 0;
            mVideoFrameCount = 0;
        }
        super.destroy();
    }

    private void startCapture(int width, int height, int framerate) {
        mTrackImport.startCapture(width, height, framerate);
    }
}
