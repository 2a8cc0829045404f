// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine internals, vendor SDK, not served): the screen track, a local video track
// over the engine's ScreenVideoTrackSource, started at the encoder size.
package com.qiniu.droid.rtc.track;

import com.qiniu.droid.rtc.QNScreenVideoTrack;
import com.qiniu.droid.rtc.QNScreenVideoTrackConfig;
import com.qiniu.droid.rtc.QNVideoEncoderConfig;
import com.qiniu.droid.rtc.media.ScreenVideoTrackSource;

public class ScreenVideoTrackImpl extends LocalVideoTrackImpl implements QNScreenVideoTrack {
    public ScreenVideoTrackImpl(long nativeTrack) {
        super(nativeTrack);
        mVideoSource = new ScreenVideoTrackSource();
    }

    public void init(QNScreenVideoTrackConfig config) {
        QNVideoEncoderConfig encoderConfig = config.getVideoEncoderConfig();
        if (encoderConfig != null) {
            mVideoSource.startCapture(encoderConfig.getWidth(), encoderConfig.getHeight(), encoderConfig.getFrameRate());
        }
    }
}
