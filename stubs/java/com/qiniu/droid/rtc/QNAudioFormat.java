// Stand-in for com.qiniu.droid.rtc (Qiniu RTC engine API, vendor SDK, not served): a PCM format (channels, sample rate, bits per sample).
package com.qiniu.droid.rtc;

public class QNAudioFormat {
    private final int mChannels;
    private final int mSampleRate;
    private final int mBitsPerSample;

    public QNAudioFormat(int channels, int sampleRate, int bitsPerSample) {
        mChannels = channels;
        mSampleRate = sampleRate;
        mBitsPerSample = bitsPerSample;
    }

    public int getChannels() {
        return mChannels;
    }

    public int getSampleRate() {
        return mSampleRate;
    }

    public int getBitsPerSample() {
        return mBitsPerSample;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof QNAudioFormat)) {
            return false;
        }
        QNAudioFormat other = (QNAudioFormat) o;
        return mChannels == other.mChannels && mSampleRate == other.mSampleRate && mBitsPerSample == other.mBitsPerSample;
    }

    @Override
    public int hashCode() {
        return (mChannels * 31 + mSampleRate) * 31 + mBitsPerSample;
    }
}
