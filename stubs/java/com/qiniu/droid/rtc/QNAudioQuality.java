// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): audio sample rate and channel count.
package com.qiniu.droid.rtc;

public class QNAudioQuality {
    private final int mSampleRate;
    private final int mChannelCount;

    public QNAudioQuality(int sampleRate, int channelCount) {
        mSampleRate = sampleRate;
        mChannelCount = channelCount;
    }

    public int getSampleRate() {
        return mSampleRate;
    }

    public int getChannelCount() {
        return mChannelCount;
    }
}
