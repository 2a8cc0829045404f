// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): the static entry point. It hands every
// call to the engine's own core.RendererHelper, which builds the RtcEngine, gets client and track handles from
// core.QNRTCNative and wraps them in QNRTCClient and the track *Impl classes.
package com.qiniu.droid.rtc;

import android.content.Context;

import com.qiniu.droid.rtc.core.RendererHelper;

public class QNRTC {
    public static void init(Context context, QNRTCEventListener listener) {
        init(context, new QNRTCSetting(), listener);
    }

    public static void init(Context context, QNRTCSetting setting, QNRTCEventListener listener) {
        RendererHelper.init(context, setting, listener);
    }

    public static void deinit() {
        RendererHelper.deinit();
    }

    public static QNRTCClient createClient(QNClientEventListener listener) {
        return createClient(new QNRTCClientConfig(), listener);
    }

    public static QNRTCClient createClient(QNRTCClientConfig config, QNClientEventListener listener) {
        return RendererHelper.createClient(config, listener);
    }

    public static QNMicrophoneAudioTrack createMicrophoneAudioTrack(QNMicrophoneAudioTrackConfig config) {
        return RendererHelper.createMicrophoneAudioTrack(config);
    }

    public static QNCameraVideoTrack createCameraVideoTrack(QNCameraVideoTrackConfig config) {
        return RendererHelper.createCameraVideoTrack(config);
    }
}
