// Stand-in for org.webrtc (the WebRTC fork inside the Qiniu RTC engine, vendor SDK, not served): the Java audio device module handed to the factory; the fork adds
// the communication-mode switch.
package org.webrtc.audio;

import android.content.Context;

public class JavaAudioDeviceModule {
    private final Context context;
    private volatile boolean useCommunicationMode;

    public JavaAudioDeviceModule(Context context) {
        this.context = context;
    }

    public void setUseCommunicationMode(boolean useCommunicationMode) {
        this.useCommunicationMode = useCommunicationMode;
    }
}
