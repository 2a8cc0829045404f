/*
 * Lets the app push its own raw audio frames into a local audio track. init sets the audio manager
 * up for custom input at the configured sample rate and channel count, and creates the format
 * converter. pushAudioFrame copies each frame's bytes and passes them to the manager, converting
 * first when the format differs. Push counts are reported as a platform event about once a minute,
 * and whatever is left is reported in destroy.
 */
package com.qiniu.droid.rtc.track;

import com.qiniu.droid.rtc.QNAudioFormat;
import com.qiniu.droid.rtc.QNAudioFrame;
import com.qiniu.droid.rtc.QNCustomAudioTrack;
import com.qiniu.droid.rtc.QNCustomAudioTrackConfig;
import com.qiniu.droid.rtc.util.JsonUtils;
import com.qiniu.droid.rtc.core.QNRTCNative;
import com.qiniu.droid.rtc.qos.PlatformEvent;
import com.qiniu.droid.rtc.renderer.audio.AudioTrackManager;
import com.qiniu.droid.rtc.renderer.audio.ExternalAudioUtil;

import java.nio.Buffer;

import org.json.JSONObject;

public class CustomAudioTrackImpl extends LocalAudioTrackImpl implements QNCustomAudioTrack {

    private static boolean USE_NATIVE_PUSH = false;
    ExternalAudioUtil mRTCExternalAudioUtil;
    /**
     * A value of 0 means no counting window is open; the next push opens one.
     */
    private long mFirstPushAudioFrameTime;
    private long mLastPushAudioFrameTime;
    private int mAudioFrameCount;

    public CustomAudioTrackImpl(long nativeTrack) {
        super(nativeTrack);
    }

    public void init(AudioTrackManager audioTrackManager, QNCustomAudioTrackConfig config) {
        super.init(audioTrackManager);
        // Does nothing while mAudioManager is null.
        configCustomAudioInternal(config);
        mRTCExternalAudioUtil = new ExternalAudioUtil();
    }

    @Override
    public void pushAudioFrame(QNAudioFrame frame) {
        // The buffer is rewound to 0 and limited to getSize, so exactly that many bytes are copied
        // whatever its position was. The buffer keeps the changed position and limit.
        byte[] audioFrameData = new byte[frame.getSize()];
        ((Buffer) frame.getData()).position(0);
        ((Buffer) frame.getData()).limit(frame.getSize());
        frame.getData().get(audioFrameData);

        // When true, frames go to the native track, and the format check, conversion and
        // statistics below are skipped.
        if (USE_NATIVE_PUSH) {
            nativePushAudioFrame(getNativeTrack(), audioFrameData, frame.getSize(),
                    frame.getBitsPerSample(), frame.getSampleRate(), frame.getNumberOfChannels());
            return;
        }

        QNAudioFormat format = new QNAudioFormat(frame.getNumberOfChannels(), frame.getSampleRate(), frame.getBitsPerSample());
        // A matching format is pushed as is. A mismatch is converted, and a null conversion result
        // drops the frame.
        if (mAudioManager.audioFormat.equals(format)) {
            mAudioManager.pushAudio(audioFrameData);
        } else {
            if (mRTCExternalAudioUtil != null) {
                byte[] result =  mRTCExternalAudioUtil.convert(audioFrameData, format, mAudioManager.audioFormat);
                if (result != null) {
                    mAudioManager.pushAudio(result);
                }
            }
        }

        // Example: a first push at time T opens the window. With a frame every 10 ms, the push at
        // T+60000 is frame 6001, so one event reports count 6001 and about 60000 ms. The counters
        // then reset.
        if (mFirstPushAudioFrameTime == 0) {
            mFirstPushAudioFrameTime = System.currentTimeMillis();
        }
        mAudioFrameCount++;
        if ((System.currentTimeMillis() - mFirstPushAudioFrameTime) >= 60 * 1000) {
            JSONObject jsonObject = new JSONObject();
            JsonUtils.put(jsonObject, "count", mAudioFrameCount);
            JsonUtils.put(jsonObject, "duration_ms", (System.currentTimeMillis() - mFirstPushAudioFrameTime));
            QNRTCNative.reportPlatformEvent(PlatformEvent.PlatformEventType.APIFired, new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.PushAudioFrame, jsonObject.toString()));
            mFirstPushAudioFrameTime = 0;
            mLastPushAudioFrameTime = 0;
            mAudioFrameCount = 0;
        } else {
            // Destroy uses the latest push time to measure a window shorter than a minute.
            mLastPushAudioFrameTime = System.currentTimeMillis();
        }
    }

    private void configCustomAudioInternal(QNCustomAudioTrackConfig config) {
        if (mAudioManager != null) {
            mAudioManager.setCustomEnabled(true);
            mAudioManager.setAudioParams(config.getAudioQuality().getSampleRate(), config.getAudioQuality().getChannelCount());
        }
    }

    @Override
    public void destroy() {
        // Frames counted since the last minutely report are sent with duration equal to the last
        // push time minus the first, for example 0 ms for a single frame.
        mRTCExternalAudioUtil.release();
        mRTCExternalAudioUtil = null;
        if (mAudioFrameCount > 0) {
            JSONObject jsonObject = new JSONObject();
            JsonUtils.put(jsonObject, "count", mAudioFrameCount);
            JsonUtils.put(jsonObject, "duration_ms", (mLastPushAudioFrameTime - mFirstPushAudioFrameTime));
            QNRTCNative.reportPlatformEvent(PlatformEvent.PlatformEventType.APIFired, new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.PushAudioFrame, jsonObject.toString()));
            mFirstPushAudioFrameTime = 0;
            mLastPushAudioFrameTime = 0;
            mAudioFrameCount = 0;
        }
        super.destroy();
    }

    private static native void nativePushAudioFrame(long nativeTrack, byte[] buffer, int size, int bitsPerSample, int sampleRate, int numberOfChannels);
}
