// Stand-in for com.zlw.main.recorderlib.recorder.listener.RecordResultListener (recorder library, not served).
package com.zlw.main.recorderlib.recorder.listener;

import java.io.File;

public interface RecordResultListener {
    /** Called on the main thread with the finished recording. */
    void onResult(File result);
}
