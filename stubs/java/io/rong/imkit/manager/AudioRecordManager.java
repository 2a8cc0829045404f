// Stand-in for RongCloud IMKit (vendor SDK, not served): records a voice message (AAC) with MediaRecorder.
package io.rong.imkit.manager;

import android.content.Context;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;

public class AudioRecordManager {
    private static final AudioRecordManager INSTANCE = new AudioRecordManager();
    private MediaRecorder recorder;
    private File file;
    private long startedAt;

    public static AudioRecordManager getInstance() {
        return INSTANCE;
    }

    public boolean startRecord(Context context) {
        destroyRecord();
        try {
            File dir = new File(context.getCacheDir(), "rc_voice");
            dir.mkdirs();
            file = new File(dir, System.currentTimeMillis() + ".aac");
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            startedAt = SystemClock.elapsedRealtime();
            return true;
        } catch (Exception e) {
            Log.e("AudioRecordManager", "cannot record", e);
            destroyRecord();
            return false;
        }
    }

    /** Stops recording; the recorded file's Uri, or null when nothing usable (under a second, or no file) was recorded. */
    public Uri stopRecord() {
        if (recorder == null) {
            return null;
        }
        long seconds = (SystemClock.elapsedRealtime() - startedAt) / 1000;
        File result = file;
        try {
            recorder.stop();
        } catch (RuntimeException ignored) {
            result = null;
        }
        recorder.release();
        recorder = null;
        file = null;
        lastDuration = (int) seconds;
        return result != null && result.length() > 0 && seconds >= 1 ? Uri.fromFile(result) : null;
    }

    private int lastDuration;

    /** Seconds of the last finished recording. */
    public int getLastDuration() {
        return lastDuration;
    }

    public void destroyRecord() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
            }
            recorder.release();
            recorder = null;
        }
        if (file != null) {
            file.delete();
            file = null;
        }
    }
}
