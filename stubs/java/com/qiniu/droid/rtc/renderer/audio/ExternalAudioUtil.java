// Stand-in for com.qiniu.droid.rtc.renderer.audio (Qiniu RTC engine audio internals, vendor SDK, not served): converts app-fed 16-bit PCM to the
// microphone format (channel up- or down-mix, nearest-sample rate change).
package com.qiniu.droid.rtc.renderer.audio;

import com.qiniu.droid.rtc.QNAudioFormat;

public final class ExternalAudioUtil {
    /**
     * Returns null for formats other than 16-bit PCM.
     */
    public byte[] convert(byte[] data, QNAudioFormat from, QNAudioFormat to) {
        if (from.getBitsPerSample() != 16 || to.getBitsPerSample() != 16 || from.getChannels() <= 0 || to.getChannels() <= 0) {
            return null;
        }
        int inFrames = data.length / 2 / from.getChannels();
        int outFrames = (int) ((long) inFrames * to.getSampleRate() / from.getSampleRate());
        byte[] out = new byte[outFrames * to.getChannels() * 2];
        for (int i = 0; i < outFrames; i++) {
            int src = (int) ((long) i * from.getSampleRate() / to.getSampleRate());
            int sum = 0;
            for (int c = 0; c < from.getChannels(); c++) {
                sum += sample(data, src * from.getChannels() + c);
            }
            for (int c = 0; c < to.getChannels(); c++) {
                int value = to.getChannels() == from.getChannels()
                        ? sample(data, src * from.getChannels() + c) : sum / from.getChannels();
                int o = (i * to.getChannels() + c) * 2;
                out[o] = (byte) value;
                out[o + 1] = (byte) (value >> 8);
            }
        }
        return out;
    }

    private static int sample(byte[] data, int index) {
        return (short) ((data[index * 2] & 0xff) | (data[index * 2 + 1] << 8));
    }

    public void release() {
    }
}
