// Stand-in for com.zlw.main.recorderlib.RecordManager (recorder library, not served): records 16 kHz mono 16-bit PCM
// from android.media.AudioRecord into a WAV file; when the microphone gives no data it writes silence for the time that
// passes. stop() finishes the file and reports it through the RecordResultListener on the main thread.
package com.zlw.main.recorderlib;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import me.goldze.mvvmhabit.utils.KLog;

public class RecordManager {
    private static final String TAG = "RecordManager";
    private static final int HEADER_SIZE = 44;
    private static volatile RecordManager instance;

    private final RecordConfig config = new RecordConfig();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private RecordResultListener resultListener;
    private volatile Thread recorder; // the running recording; a stopped one ends even when the next has begun

    public static RecordManager getInstance() {
        if (instance == null) {
            synchronized (RecordManager.class) {
                if (instance == null) {
                    instance = new RecordManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context, boolean showLog) {
        this.context = context.getApplicationContext();
    }

    public void changeFormat(RecordConfig.RecordFormat format) {
        config.setFormat(format);
    }

    public void changeRecordDir(String recordDir) {
        config.setRecordDir(recordDir);
    }

    public void setRecordResultListener(RecordResultListener listener) {
        this.resultListener = listener;
    }

    public void start() {
        if (recorder != null) {
            return;
        }
        String dir = config.getRecordDir() != null ? config.getRecordDir()
                : context != null ? context.getCacheDir().getAbsolutePath() : null;
        if (dir == null) {
            KLog.e(TAG, "no record dir");
            return;
        }
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            KLog.e(TAG, "cannot create " + folder);
            return;
        }
        String name = "record_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date())
                + config.getFormat().getExtension();
        File file = new File(folder, name);
        recorder = new Thread(() -> record(file), "RecordManager");
        recorder.start();
    }

    public void stop() {
        recorder = null;
    }

    private void record(File file) {
        AudioRecord microphone = openMicrophone();
        int byteRate = config.getByteRate();
        byte[] buffer = new byte[byteRate / 10];
        long startMs = System.currentTimeMillis();
        long written = 0;
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(0);
            out.write(new byte[HEADER_SIZE]);
            while (recorder == Thread.currentThread()) {
                int n = microphone != null ? microphone.read(buffer, 0, buffer.length) : 0;
                long due = ((System.currentTimeMillis() - startMs) * byteRate / 1000) & ~1L;
                if (n <= 0) {
                    // no microphone data: silence for the time that passed
                    n = (int) Math.min(buffer.length, Math.max(0, due - written));
                    Arrays.fill(buffer, 0, n, (byte) 0);
                }
                if (n > 0) {
                    out.write(buffer, 0, n);
                    written += n;
                }
                if (written >= due) {
                    // never ahead of the clock, also when a source answers at once
                    Thread.sleep(Math.max(10, (written - due) * 1000 / byteRate));
                }
            }
            out.seek(0);
            out.write(wavHeader(written, byteRate));
        } catch (IOException | InterruptedException e) {
            KLog.e(TAG, "recording failed: " + e);
            file.delete();
            return;
        } finally {
            if (microphone != null) {
                microphone.stop();
                microphone.release();
            }
        }
        RecordResultListener listener = resultListener;
        if (listener != null) {
            mainHandler.post(() -> listener.onResult(file));
        }
    }

    private AudioRecord openMicrophone() {
        try {
            int minSize = AudioRecord.getMinBufferSize(RecordConfig.SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, RecordConfig.SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, config.getByteRate() / 5));
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                record.release();
                return null;
            }
            record.startRecording();
            return record;
        } catch (RuntimeException e) {
            KLog.w(TAG, "no microphone: " + e);
            return null;
        }
    }

    private static byte[] wavHeader(long dataSize, int byteRate) {
        ByteBuffer header = ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt((int) (36 + dataSize)).put("WAVE".getBytes());
        header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) RecordConfig.CHANNELS)
                .putInt(RecordConfig.SAMPLE_RATE).putInt(byteRate)
                .putShort((short) (RecordConfig.CHANNELS * RecordConfig.BITS_PER_SAMPLE / 8))
                .putShort((short) RecordConfig.BITS_PER_SAMPLE);
        header.put("data".getBytes()).putInt((int) dataSize);
        return header.array();
    }
}
