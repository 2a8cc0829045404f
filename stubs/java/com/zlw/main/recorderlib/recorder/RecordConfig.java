// Stand-in for com.zlw.main.recorderlib.recorder.RecordConfig (recorder library, not served): the recording settings.
package com.zlw.main.recorderlib.recorder;

public class RecordConfig {
    public static final int SAMPLE_RATE = 16000;
    public static final int CHANNELS = 1;
    public static final int BITS_PER_SAMPLE = 16;

    private RecordFormat format = RecordFormat.WAV;
    private String recordDir;

    public RecordFormat getFormat() {
        return format;
    }

    public void setFormat(RecordFormat format) {
        this.format = format;
    }

    public String getRecordDir() {
        return recordDir;
    }

    public void setRecordDir(String recordDir) {
        this.recordDir = recordDir;
    }

    public int getByteRate() {
        return SAMPLE_RATE * CHANNELS * BITS_PER_SAMPLE / 8;
    }

    public enum RecordFormat {
        WAV(".wav");

        private final String extension;

        RecordFormat(String extension) {
            this.extension = extension;
        }

        public String getExtension() {
            return extension;
        }
    }
}
