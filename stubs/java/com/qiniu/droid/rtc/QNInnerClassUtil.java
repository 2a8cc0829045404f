// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): reaches the package-private parts of
// QNRTCClient and QNAudioMixer for the core package.
package com.qiniu.droid.rtc;

public class QNInnerClassUtil {
    /**
     * Wraps a native client handle; QNRTCClient itself refuses a zero handle.
     */
    public static QNRTCClient innerCreateRTCClient(long nativeClient) {
        return new QNRTCClient(nativeClient);
    }

    public static void innerDestroyClient(QNRTCClient client) {
        client.destroy();
    }

    public static QNAudioMixer innerCreateAudioMixer(String musicPath, QNAudioMixerListener listener) {
        return new QNAudioMixer(musicPath, listener);
    }
}
